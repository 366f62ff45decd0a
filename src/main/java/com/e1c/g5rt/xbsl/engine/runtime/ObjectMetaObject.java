/*
 * Builds the runtime meta object of an object type from its ObjectTypeImage. It adds one property
 * per image field, then the implicit constructors, then the declared ones, and only then freezes.
 * Constructor parameters refer to fields by index, plus two reserved negative indices for the
 * description and cause properties taken from ExceptionMetaObject2. Invoking a constructor sorts
 * the arguments into description, cause and a map of field values, and passes them to
 * FrameFactory.createFrame. Properties read and write named values on an EndUserBslException
 * receiver.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.xbsl.api.BslException;
import com.e1c.g5rt.xbsl.api.BslObjectType;
import com.e1c.g5rt.xbsl.api.IBslObjectMetaObject;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaProperty;
import com.e1c.g5rt.xbsl.engine.corelib.ExceptionMetaObject2;
import com.e1c.g5rt.xbsl.engine.image.AnnotatedIndexes;
import com.e1c.g5rt.xbsl.engine.image.ObjectTypeImage;
import com.e1c.g5rt.xbsl.engine.image.ObjectTypeImage.FieldDescriptor;
import com.e1c.g5rt.xbsl.utils.compiletime.BslMetaParameter;
import com.e1c.g5rt.xbsl.utils.runtime.RuntimeMetaConstructor;
import com.e1c.g5rt.xbsl.utils.runtime.RuntimeMetaObject;
import com.e1c.g5rt.xbsl.utils.runtime.RuntimeMetaProperty;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Расширение {@link RuntimeMetaObject} для линейного объекта.
 *
 */
public final class ObjectMetaObject extends RuntimeMetaObject<Object> implements IBslObjectMetaObject {

    private final ObjectTypeImage<?> image;

    /**
     * Description is -1 and cause is -2. Being negative, they never collide with field indices,
     * which start at 0. A BiMap is used so both buildConstructor and invoke can map an index back
     * to its name.
     */
    public static final BiMap<QNames, Integer> reservedParamIndices = ImmutableBiMap.<QNames, Integer>builder()
        .put(ExceptionMetaObject2.descriptionProperty.getQNames(), -1)
        .put(ExceptionMetaObject2.causeProperty.getQNames(), -2)
        .build();

    public ObjectMetaObject(ObjectTypeImage<?> image) {
        super(image.getObjectType());

        this.image = image;

        // Properties are added in field order, so property i is field i. buildConstructor depends
        // on this when it reads getPermanentMetaProperties().get(index).
        for (int i = 0; i < image.getFieldCount(); ++i) {
            FieldDescriptor field = image.getField(i);
            addProperty(new ObjectProperty(image, field));
        }

        // Implicit constructors are added before the declared ones, and the declared list must
        // already be known to decide which implicit ones to add.
        addImplicitParameters();

        for (int i = 0; i < image.getMemberCount(); ++i) {
            AnnotatedIndexes constructor = image.getMember(i);
            buildConstructor(constructor.getIndexes(), constructor.getAnnotationSets(), constructor.getAnnotations());
        }

        compactAndFreeze();
    }

    /**
     * Builds two candidate signatures. The first is description followed by every field; the
     * second is the same plus cause at the end. With two fields they are [-1, 0, 1] and [-1, 0, 1,
     * -2].
     */
    private void addImplicitParameters() {
        List<Integer> indices = new ArrayList<>(image.getFieldCount() + 1);
        List<Integer> indicesCauseFixed = new ArrayList<>(image.getFieldCount() + 2);
        indices.add(reservedParamIndices.get(ExceptionMetaObject2.descriptionProperty.getQNames()));
        indicesCauseFixed.add(reservedParamIndices.get(ExceptionMetaObject2.descriptionProperty.getQNames()));
        for (int i = 0; i < image.getFieldCount(); ++i) {
            indices.add(i);
            indicesCauseFixed.add(i);
        }
        indicesCauseFixed.add(reservedParamIndices.get(ExceptionMetaObject2.causeProperty.getQNames()));

        // Создадим дополнительные конструкторы только, если определённые сигнатуры отсутствуют в задекларированных.
        Set<Integer> constructorSignatures = new HashSet<>();
        // Signatures are compared by parameter count only. A declared constructor with the same
        // number of parameters suppresses the implicit one whatever its types. With two fields,
        // declaring any three-parameter constructor leaves only the four-parameter implicit one.
        for (int i = 0; i < image.getMemberCount(); ++i) {
            constructorSignatures.add(image.getMember(i).getIndexes().size());
        }
        if (!constructorSignatures.contains(indices.size())) {
            buildConstructor(indices, null, Collections.emptySet());
        }
        if (!constructorSignatures.contains(indicesCauseFixed.size())) {
            buildConstructor(indicesCauseFixed, null, Collections.emptySet());
        }
    }

    private void buildConstructor(
        List<Integer> params, List<Set<G5Annotation>> paramAnnotations, Set<G5Annotation> annotations)
    {
        List<BslMetaParameter> bslParams = new ArrayList<>(params.size());
        for (int index: params) {
            // Annotations are picked by the position of the parameter being built, which is
            // bslParams.size(). A null list means the parameters have no annotations.
            Set<G5Annotation> annotations0 = paramAnnotations == null
                ? Collections.emptySet() : paramAnnotations.get(bslParams.size());
            // A reserved index takes its name and types from ExceptionMetaObject2. Any other index
            // takes them from the property of the same field.
            var noMangle = reservedParamIndices.inverse().get(index);
            if (noMangle != null) {
                if (ExceptionMetaObject2.descriptionProperty.getQNames().equals(noMangle)) {
                    bslParams.add(BslMetaParameter.param(
                        ExceptionMetaObject2.descriptionProperty.getQNames().getName(),
                        ExceptionMetaObject2.descriptionProperty.getTypes(),
                        annotations0));
                } else if (ExceptionMetaObject2.causeProperty.getQNames().equals(noMangle)) {
                    bslParams.add(BslMetaParameter.param(
                        ExceptionMetaObject2.causeProperty.getQNames().getName(),
                        ExceptionMetaObject2.causeProperty.getTypes(),
                        annotations0));
                } else {
                    throw new IllegalStateException();
                }
            } else {
                // Relies on the cast holding, and on the property index equalling the field index
                // because properties were added in field order.
                var property = (ICompileTimeMetaProperty) getPermanentMetaProperties().get(index);
                bslParams.add(BslMetaParameter.param(
                    property.getQNames().getName(), property.getTypes(), annotations0));
            }
        }

        // The raw index list is kept with the constructor so invoke can tell which argument
        // position feeds which field.
        var ctor = new ObjectConstructor(image, bslParams, params, annotations);
        addConstructor(ctor);
    }

    private static final class ObjectProperty extends RuntimeMetaProperty<EndUserBslException> {
        final ObjectTypeImage.FieldDescriptor propertyImage;

        private ObjectProperty(ObjectTypeImage image, FieldDescriptor propertyImage) {
            super(image.getObjectType(), propertyQNames(image, propertyImage), propertyImage.getTypes());
            this.propertyImage = propertyImage;
        }

        /**
         * Values live on the receiver itself, keyed by the field's plain name rather than its
         * qualified name.
         */
        public Object readValue(EndUserBslException receiver, IBslProcess process) {
            return receiver.getProperty(propertyImage.getName());
        }

        public void writeValue(EndUserBslException receiver, Object object, IBslProcess process) {
            receiver.setProperty(propertyImage.getName(), object);
        }

        @Override
        public void setTo(Object object, Object param0, IBslProcess process) {
            writeValue((EndUserBslException) object, param0, process);
        }

        @Override
        public Object getFrom(Object object, IBslProcess process) {
            return readValue((EndUserBslException) object, process);
        }

        @Override
        public boolean isWriteable() {
            // Writability follows the field's mutability in the image.
            return propertyImage.isMutable();
        }

        @Override
        public Set<G5Annotation> getAnnotations() {
            return propertyImage.getAnnotations();
        }

        /**
         * Types nested in the std or sys namespace keep their own namespace for field names.
         * Fields of every other type are named in std.
         */
        private static QNames propertyQNames(ObjectTypeImage image, FieldDescriptor field) {
            if (NamespaceUtils.isNestedInStd(image.getObjectType().getQNames().getNamespace())
                || NamespaceUtils.isNestedInSys(image.getObjectType().getQNames().getNamespace()))
            {
                return QNames.create(image.getObjectType().getQNames().getNamespace(), field.getName());
            } else {
                return QNames.inStd(field.getName());
            }
        }
    }

    private final class ObjectConstructor extends RuntimeMetaConstructor {

        private final List<Integer> paramIndices;
        private final Set<G5Annotation> annotations;

        ObjectConstructor(
            ObjectTypeImage erased, List<BslMetaParameter> userParams, List<Integer> paramIndices, Set<G5Annotation> annotations)
        {
            super(erased.getObjectType(), userParams);

            this.paramIndices = paramIndices;
            this.annotations = annotations;
        }

        @Override
        public Set<G5Annotation> getAnnotations() {
            return annotations;
        }

        @Override
        public Object invoke(IG5Type t, Object[] params, IBslProcess process) {
            // When the signature lacks them, description defaults to the empty string and cause to
            // null. The casts below throw ClassCastException for arguments of another type.
            String description = "";
            BslException cause = null;
            Map<String, Object> fields = new HashMap<>();

            for (int i = 0; i < paramIndices.size(); i++) {
                int index = paramIndices.get(i);
                var noMangle = reservedParamIndices.inverse().get(index);
                if (noMangle != null) {
                    if (ExceptionMetaObject2.descriptionProperty.getQNames().equals(noMangle)) {
                        description = (String) params[i];
                    } else if (ExceptionMetaObject2.causeProperty.getQNames().equals(noMangle)) {
                        cause = (BslException) params[i];
                    } else {
                        throw new IllegalStateException();
                    }
                } else {
                    // Field arguments are stored by field name, so their order in the signature
                    // does not matter to the created object.
                    fields.put(image.getField(index).getName(), params[i]);
                }
            }

            return FrameFactory.createFrame(image, description, cause, fields, process);
        }
    }

    /**
     * Assumes the image's object type is an ExceptionObjectType; any other type throws
     * ClassCastException here and in getObjectType.
     */
    public ExceptionObjectType getRuntimeType() {
        return (ExceptionObjectType) image.getObjectType();
    }

    @Override
    public Set<G5Annotation> getAnnotations() {
        return image.getAnnotations();
    }

    @Override
    public BslObjectType getObjectType() {
        return getRuntimeType();
    }
}
