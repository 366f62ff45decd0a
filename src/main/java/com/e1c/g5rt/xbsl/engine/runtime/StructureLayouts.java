/*
 * Builds structure layouts from a compiled object type image. buildLayout records each field's
 * types, mutability, annotations and whether the field has a default. buildLayoutEx also turns
 * each default into a runtime value, either fixed or computed on demand. Both add one constructor
 * per declared image member, plus an all-args constructor when no member already takes one
 * argument per field.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.layout.IStructureLayout;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;
import com.e1c.g5rt.types.struct.layout.StructureLayout;
import com.e1c.g5rt.types.struct.layout.StructureLayoutEx;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.MutableBoolean;
import com.e1c.g5rt.xbsl.api.ILiteralLoader;
import com.e1c.g5rt.xbsl.engine.image.ObjectTypeImage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class StructureLayouts {

    public static StructureMetaObject2 createObject(ObjectTypeImage<?> image) {
        // Casts the image's object type to BslStructureType; StructureMetaObject2 then builds its
        // layout from the same image.
        return new StructureMetaObject2((BslStructureType) image.getObjectType(), image);
    }

    static IStructureLayoutEx buildLayoutEx(ObjectTypeImage<?> image, ILiteralLoader loader) {
        var builder = StructureLayoutEx.builder((IG5StructuralType) image.getObjectType());
        builder.setAnnotations(image.getAnnotations());

        // Passed to every transform call and read after it, to choose how that field's default is
        // stored.
        var constantFields = new MutableBoolean(true);
        for (int i = 0; i < image.getFieldCount(); ++i) {
            ObjectTypeImage.FieldDescriptor field = image.getField(i);
            Object valCodedInArgsTable = field.getDefaultValue();
            QNames name = QNames.inStd(field.getName());
            Object runtimeValue =
                    BslOperations.transformCompiledValueIntoRuntime(
                            valCodedInArgsTable, loader, constantFields);
            if (constantFields.getValue()) {
                // the value is constant, so it is stored directly
                builder.addFieldWithInitValue(
                        name,
                        field.getTypes(),
                        field.isMutable(),
                        false,
                        field.getAnnotations(),
                        runtimeValue);
            } else {
                // The supplier converts the compiled value again on every call, without the flag.
                builder.addField(
                        name,
                        field.getTypes(),
                        field.isMutable(),
                        false,
                        field.getAnnotations(),
                        () -> BslOperations.transformCompiledValueIntoRuntime(valCodedInArgsTable, loader));
            }
        }

        addAllArgsConstructor(image, builder);
        for (int j = 0; j < image.getMemberCount(); ++j) {
            var member = image.getMember(j);
            // Each argument comes from the member's index at that position and the annotation set
            // at the same position. For example, indexes [3, 5] give createArg(3, false, sets[0])
            // and createArg(5, false, sets[1]).
            builder.addConstructor(server -> {
                List args = new ArrayList<>(member.getIndexes().size());
                int i = 0;
                for (int argId : member.getIndexes()) {
                    args.add(server.createArg(argId, false, (Set) member.getAnnotationSets().get(i++)));
                }
                return args;
            }, member.getAnnotations());
        }
        return builder.build();
    }

    /**
     * Only argument counts are compared. With 3 fields, declared constructors of 1 and 2 arguments
     * still get an all-args one added, while a 3-argument one prevents it. An image with no
     * members and no fields gets one too, since the empty set does not contain 0.
     */
    private static void addAllArgsConstructor(
            ObjectTypeImage<?> image,
            StructureLayoutEx.Builder builder) {

        // add an all-args constructor unless one taking as many arguments as there are fields is declared

        Set<Integer> ctorLengths = new HashSet<>();
        for (int j = 0; j < image.getMemberCount(); ++j) {
            var ctor = image.getMember(j);
            ctorLengths.add(ctor.getIndexes().size());
        }
        if (!ctorLengths.contains(image.getFieldCount())) {
            builder.addAllArgsConstructor();
        }
    }

    /**
     * Static layout without runtime defaults: a field's default is recorded only as present or
     * absent, depending on whether its compiled value is non-null.
     */
    static IStructureLayout buildLayout(ObjectTypeImage<?> image) {
        var builder = StructureLayout.builder((IG5StructuralType) image.getObjectType());
        builder.addAnnotations(image.getAnnotations());

        for (int i = 0; i < image.getFieldCount(); ++i) {
            ObjectTypeImage.FieldDescriptor field = image.getField(i);
            Object valCodedInArgsTable = field.getDefaultValue();
            QNames name = QNames.inStd(field.getName());
            builder.addField(
                    name, field.getTypes(),
                    field.isMutable() /* mutable */, false,
                    valCodedInArgsTable != null,
                    field.getAnnotations());
        }

        addAllArgsConstructor(image, builder);
        for (int j = 0; j < image.getMemberCount(); ++j) {
            var member = image.getMember(j);
            builder.addConstructor(server -> {
                List args = new ArrayList<>(member.getIndexes().size());
                int i = 0;
                for (int argId : member.getIndexes()) {
                    args.add(server.createArg(argId, false, (Set) member.getAnnotationSets().get(i++)));
                }
                return args;
            }, member.getAnnotations());
        }
        return builder.build();
    }

    /**
     * Same rule as the overload above, applied to the plain layout builder.
     */
    private static void addAllArgsConstructor(
        ObjectTypeImage<?> image,
        StructureLayout.Builder builder
    ) {

        // add an all-args constructor unless one taking as many arguments as there are fields is declared

        Set<Integer> ctorLengths = new HashSet<>();
        for (int j = 0; j < image.getMemberCount(); ++j) {
            var ctor = image.getMember(j);
            ctorLengths.add(ctor.getIndexes().size());
        }
        if (!ctorLengths.contains(image.getFieldCount())) {
            builder.addAllArgsConstructor();
        }
    }
}
