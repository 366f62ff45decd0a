/*
 * Describes a structure type to the runtime as a meta object. Its constructor walks the structure
 * layout and turns each non-system field into a property and each layout constructor into a
 * constructor over its non-system arguments. It also adds a single toString override. Properties
 * read and write field values on G5Structure instances, and constructors fill a
 * G5Structure.Builder from positional arguments and type init values, both resolving fields
 * against the layout taken from the process's stack frame. Debug text comes in two forms:
 * writeDebugString writes into an IDebugStringBuilder, while StructureDebugStringMethod builds its
 * own plain string.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.struct.G5Structure;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.exceptions.FieldFacetsViolationsException;
import com.e1c.g5rt.types.struct.layout.IStructureLayout;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.collections.Pair;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.e1c.g5rt.xbsl.api.Skipped;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.api.proxy.BslMetaHelpers;
import com.e1c.g5rt.xbsl.api.proxy.CtToRtMetaMethodProxy;
import com.e1c.g5rt.xbsl.engine.corelib.ObjectCompileMetaObject;
import com.e1c.g5rt.xbsl.utils.compiletime.BslMetaParameter;
import com.e1c.g5rt.xbsl.utils.runtime.RuntimeMetaConstructor;
import com.e1c.g5rt.xbsl.utils.runtime.RuntimeMetaObject;
import com.e1c.g5rt.xbsl.utils.runtime.RuntimeMetaProperty;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class StructureMetaObject extends RuntimeMetaObject<G5Structure> {

    private final Set<G5Annotation> annotations;

    public <TYPE extends G5TypeSpec & IG5StructuralType.SelfLayout> StructureMetaObject(TYPE type) {
        this(type, type.getLayout());
    }

    public <TYPE extends G5TypeSpec & IG5StructuralType> StructureMetaObject(TYPE type, IStructureLayout layout) {
        super(type, layout.fields().size(), 1, 0, layout.constructors().size());
        this.annotations = layout.getAnnotations();

        for (var field : layout.fields()) {
            // System fields get no property, so they are not exposed through this meta object.
            if (!field.isSystem()) {
                this.addProperty(createProperty(type, field));
            }
        }
        for (var ctor : layout.constructors()) {
            // Constructor parameters are limited to the non-system arguments, and
            // StructureMetaConstructor matches incoming values to these arguments by position.
            var notSystemArgs = StreamSupport.stream(ctor.args())
                    .filter(arg -> !arg.field().isSystem())
                    .collect(Collectors.toList());
            this.addConstructor(createConstructor(type, notSystemArgs, ctor.getAnnotations()));
        }
        this.addMethod(createToStringMethod(type));
    }

    protected IStructureLayoutEx getStructureLayout(IBslProcess proc)     {
        // The layout is fetched on each call from the process's stack frame rather than stored.
        // Property writes and constructor calls therefore resolve fields against the layout that
        // the running process sees.
        return BslOperations.getStructureLayout(proc.getStackFrame(), ((IG5StructuralType) this.owner()));
    }

    /**
     * This is a protected hook, like createProperty and createToStringMethod. It is called from
     * this class's constructor for each layout constructor, so an override runs before a
     * subclass's own fields are initialised and must not rely on them.
     */
    protected <TYPE extends G5TypeSpec & IG5StructuralType> IMetaConstructor createConstructor(TYPE type,
                                                                                               List<? extends IStructureLayout.ConstructorArg> args,
                                                                                               Set<G5Annotation> annotations) {
        return new StructureMetaConstructor(type, args, annotations);
    }

    protected static List<BslMetaParameter> toMetaParameters(Collection<? extends IStructureLayout.ConstructorArg> args) {
        return StreamSupport.stream(args)
                .map(StructureMetaObject::toMetaParameter)
                .collect(Collectors.toList());
    }

    private static BslMetaParameter toMetaParameter(IStructureLayout.ConstructorArg arg) {
        var argField = arg.field();
        // An argument can be omitted only when it is set to use the field's initializer and the
        // field really has one. Such a parameter gets the DEF_SKIPPED default getter, and every
        // other parameter gets none.
        var defaultValueGetter = arg.useFieldInitAsDefaultValue() && argField.hasInitialValue()
                ? BslMetaParameter.IDefaultValueGetter.DEF_SKIPPED
                : null;

        return BslMetaParameter.param(argField.names().getName(), defaultValueGetter, argField.types(),
                arg.getAnnotations());
    }

    protected <TYPE extends G5TypeSpec & IG5StructuralType> IMetaMethod createToStringMethod(TYPE type) {
        return new StructureDebugStringMethod(type);
    }

    @Override
    public boolean hasCustomDebugString() {
        return true;
    }

    @Override
    public void writeDebugString(Object self, IDebugStringBuilder builder, IBslProcess process) {
        var struct = (G5Structure) self;
        var fields = struct.getLayout().fields();
        // The check covers all fields, system ones included. A layout with no fields prints as its
        // type, while a layout whose fields are all system fields prints as "{}".
        if (fields.isEmpty()) {
            builder.append(struct.getG5Type());
            return;
        }

        // System fields are dropped, and each remaining field is paired with its current value
        // before anything is rendered.
        Iterable<Pair<IStructureLayoutEx.Field, Object>> items = StreamSupport.stream(fields)
                .filter(field -> !field.isSystem())
                .map(field -> new Pair<IStructureLayoutEx.Field, Object>(field, struct.getFieldValue(field)))
                .toList();

        builder.appendItems(items, "{", "}", ",", (pair, itemBuilder) -> {
            // Field names are printed in the builder's language alias, unlike toDebugString below,
            // which always uses the English name.
            itemBuilder.append(pair.getFirst().names().getName(itemBuilder.getAlias()));
            itemBuilder.append("=");
            // A field that holds the structure itself prints the this-structure message instead of
            // being passed to the builder, where the identity check would report it as a loop
            // under the type name.
            if (pair.getSecond() == struct) {
                itemBuilder.append(IMessageList.Messages.this_structure());
            } else {
                itemBuilder.append(pair.getSecond());
            }
        });
    }

    protected <TYPE extends G5TypeSpec & IG5StructuralType> IMetaProperty createProperty(TYPE type,
                                                                                         IStructureLayout.Field field) {
        // The property copies the field's override flag, and it is writeable unless the field is
        // read-only.
        return new StructureMetaProperty(type, field, field.isOverride());
    }

    @Override
    public Set<G5Annotation> getAnnotations() {
        return this.annotations;
    }

    protected final class StructureMetaProperty extends RuntimeMetaProperty<G5Structure> {

        private final QNames names;
        private final boolean override;
        private final boolean writeable;
        private final Set<G5Annotation> annotations;

        public <TYPE extends G5TypeSpec & IG5StructuralType> StructureMetaProperty(TYPE type,
                                                                                   IStructureLayout.Field field,
                                                                                   boolean override) {
            this(type, field, override, !field.isReadOnly());
        }

        public <TYPE extends G5TypeSpec & IG5StructuralType> StructureMetaProperty(TYPE type,
                                                                                   IStructureLayout.Field field,
                                                                                   boolean override,
                                                                                   boolean writeable) {
            super(type, field.names(), field.types());
            this.names = field.names();
            this.annotations = field.getAnnotations();
            this.override = override;
            this.writeable = writeable;
        }

        public Object readValue(G5Structure struct, IBslProcess proc) {
            // Reads by qualified names directly from the structure, without the process layout
            // that writeValue uses.
            return struct.getFieldValue(this.names);
        }

        public void writeValue(G5Structure struct, Object value, IBslProcess proc) {
            try {
                // The field is resolved against the process's layout. A facet violation raised by
                // setFieldValue is rethrown as an IllegalArgumentBslException carrying the same
                // message.
                struct.setFieldValue(StructureMetaObject.this.getStructureLayout(proc).getField(this.names), value);
            } catch (FieldFacetsViolationsException e) {
                throw new IllegalArgumentBslException(e.getMessage());
            }
        }

        @Override
        public boolean isWriteable() {
            return this.writeable;
        }

        @Override
        public boolean isOverride() {
            return this.override;
        }

        @Override
        public Set<G5Annotation> getAnnotations() {
            return this.annotations;
        }

        public void setTo(Object o, Object value, IBslProcess frame) {
            this.writeValue((G5Structure) o, value, frame);
        }

        public Object getFrom(Object o, IBslProcess frame) {
            return this.readValue((G5Structure) o, frame);
        }
    }

    protected class StructureMetaConstructor extends RuntimeMetaConstructor {

        private final List<QNames> argNames;
        private final Set<G5Annotation> annotations;

        public <TYPE extends G5TypeSpec & IG5StructuralType> StructureMetaConstructor(
                TYPE type,
                List<? extends IStructureLayout.ConstructorArg> args,
                Set<G5Annotation> annotations) {
            super(type, toMetaParameters(args));
            // Argument names are kept in the same order as the meta parameters, because invoke
            // reads args by that index.
            this.argNames = StreamSupport.stream(args)
                    .map(IStructureLayout.ConstructorArg::field)
                    .map(IStructureLayout.Field::names)
                    .collect(Collectors.toList());
            this.annotations = annotations;
        }

        @Override
        public Object invoke(IG5Type type, Object[] args, IBslProcess proc) {
            try {
                IStructureLayoutEx layout = StructureMetaObject.this.getStructureLayout(proc);
                G5Structure.Builder builder = G5Structure.builder(layout);
                for (int i = 0; i < this.argNames.size(); ++i) {
                    QNames name = this.argNames.get(i);
                    Object arg = args[i];
                    // Null or Skipped arguments are not set here. Such a field is left to the
                    // defaulting loop below, or left untouched if it has an initial value.
                    if (arg != null && arg != Skipped.INSTANCE) {
                        builder.setField(layout.getField(name), arg);
                    }
                }

                // Walks every layout field, system ones included. A field with no initial value
                // that no argument set gets its type's init value. Example: a field without an
                // initializer whose argument arrived as Skipped is filled here, while a field with
                // an initializer is passed over.
                for (var field : layout.fields()) {
                    if (!field.hasInitialValue() && !builder.isFieldInitialized(field)) {
                        Object initValue = BslOperations.getTypeInitValue(field.types(), proc);
                        // A field that has no argument, no initializer and no type init value
                        // cannot be filled, so construction fails with IllegalStateException.
                        if (initValue == null) {
                            throw new IllegalStateException();
                        }
                        builder.setField(field, initValue);
                    }
                }

                return builder.build();
            } catch (FieldFacetsViolationsException e) {
                throw new IllegalArgumentBslException(e.getMessage());
            }
        }

        @Override
        public Set<G5Annotation> getAnnotations() {
            return this.annotations;
        }
    }

    protected static class StructureDebugStringMethod extends CtToRtMetaMethodProxy<G5Structure> {

        public <TYPE extends G5TypeSpec & IG5StructuralType> StructureDebugStringMethod(TYPE type) {
            super(BslMetaHelpers.override(type, ObjectCompileMetaObject.toStringMethod));
        }

        public Object toDebugString(G5Structure strct, Object[] args, IBslProcess proc) {
            // Unlike writeDebugString, this path builds a plain string with no length limit and
            // renders each value through proc.toString.
            Collection<? extends IStructureLayout.Field> fields = ((IStructureLayout) strct.getLayout()).fields();
            StringBuilder sb = new StringBuilder();
            if (fields.isEmpty()) {
                // With no fields, the result is the last dot-separated segment of the type's
                // qualified name in the default alias, so a type named a.b.Point yields "Point".
                String[] names = strct.getG5Type().getSpec().getQNames().getName(LangAlias.DEFAULT).split("\\.");
                return names[names.length - 1];
            }

            boolean first = true;
            sb.append("{");
            for (var field : fields) {
                if (field.isSystem()) {
                    continue;
                }

                // first is cleared only at the first non-system field, so system fields never
                // cause a leading separator.
                if (first) {
                    first = false;
                } else {
                    sb.append(", ");
                }

                sb.append(field.names().enName());
                sb.append("=");

                Object value = strct.getFieldValue(field);
                // Self-reference is checked by identity and printed as the this-structure message
                // instead of being passed to proc.toString.
                if (value == strct) {
                    sb.append(IMessageList.Messages.this_structure());
                } else {
                    sb.append(proc.toString(value));
                }
            }
            sb.append("}");
            return sb.toString();
        }

        public boolean isOverride() {
            return true;
        }

        @Override
        public Object invoke(Object o, Object[] args, IBslProcess frame) {
            return this.toDebugString((G5Structure) o, args, frame);
        }
    }
}
