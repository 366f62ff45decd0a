/* Small working replacement of the outside class com.e1c.g5rt.types.struct.layout.StructureLayoutEx, written from the engine's calls. */
package com.e1c.g5rt.types.struct.layout;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.G5Annotation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

/**
 * A structure layout: fields in order, each with its index, and constructors over them. It serves
 * as the compile-time layout too (see {@link StructureLayout}).
 */
public final class StructureLayoutEx implements IStructureLayoutEx {

    public final IG5StructuralType type;
    private final Set<G5Annotation> annotations;
    private final List<FieldImpl> fields;
    private final List<Ctor> constructors = new ArrayList<>();

    private StructureLayoutEx(IG5StructuralType type, Set<G5Annotation> annotations, List<FieldImpl> fields) {
        this.type = type;
        this.annotations = annotations;
        this.fields = fields;
    }

    public static Builder builder(IG5StructuralType type) {
        return new Builder(type);
    }

    @Override
    public Collection<FieldImpl> fields() {
        return Collections.unmodifiableList(fields);
    }

    @Override
    public Collection<? extends Constructor> constructors() {
        return Collections.unmodifiableList(constructors);
    }

    @Override
    public Set<G5Annotation> getAnnotations() {
        return annotations;
    }

    @Override
    public FieldImpl getField(QNames names) {
        for (FieldImpl field : fields) {
            if (field.names.equals(names)) {
                return field;
            }
        }
        return null;
    }

    /** A field and its place in the layout. */
    public static final class FieldImpl implements IStructureLayoutEx.Field {
        public final int index;
        private final QNames names;
        private final G5TypeSet types;
        private final boolean mutable;
        private final boolean system;
        private final Set<G5Annotation> annotations;
        private final boolean hasInit;
        /** The initial value, when the layout knows it (runtime layouts). */
        public final Supplier<Object> init;

        FieldImpl(int index, QNames names, G5TypeSet types, boolean mutable, boolean system,
                Set<G5Annotation> annotations, boolean hasInit, Supplier<Object> init) {
            this.index = index;
            this.names = names;
            this.types = types;
            this.mutable = mutable;
            this.system = system;
            this.annotations = annotations;
            this.hasInit = hasInit;
            this.init = init;
        }

        @Override
        public QNames names() {
            return names;
        }

        @Override
        public G5TypeSet types() {
            return types;
        }

        @Override
        public boolean isSystem() {
            return system;
        }

        @Override
        public boolean isReadOnly() {
            return !mutable;
        }

        /** The layouts are built flat, with no base fields to override. */
        @Override
        public boolean isOverride() {
            return false;
        }

        @Override
        public boolean hasInitialValue() {
            return hasInit;
        }

        @Override
        public Set<G5Annotation> getAnnotations() {
            return annotations;
        }

        @Override
        public String toString() {
            return names.toString();
        }
    }

    private static final class Ctor implements Constructor {
        private final List<? extends ConstructorArg> args;
        private final Set<G5Annotation> annotations;

        Ctor(List<? extends ConstructorArg> args, Set<G5Annotation> annotations) {
            this.args = args;
            this.annotations = annotations;
        }

        @Override
        public Collection<? extends ConstructorArg> args() {
            return args;
        }

        @Override
        public Set<G5Annotation> getAnnotations() {
            return annotations;
        }
    }

    private static final class Arg implements ConstructorArg {
        private final Field field;
        private final boolean useInit;
        private final Set<G5Annotation> annotations;

        Arg(Field field, boolean useInit, Set<G5Annotation> annotations) {
            this.field = field;
            this.useInit = useInit;
            this.annotations = annotations;
        }

        @Override
        public Field field() {
            return field;
        }

        @Override
        public boolean useFieldInitAsDefaultValue() {
            return useInit;
        }

        @Override
        public Set<G5Annotation> getAnnotations() {
            return annotations;
        }
    }

    /** Builds a layout; the constructors are made when {@link #build()} runs, once all fields are there. */
    public static class Builder {
        private final IG5StructuralType type;
        private final Set<G5Annotation> annotations = new HashSet<>();
        private final List<FieldImpl> fields = new ArrayList<>();
        private final List<ArgsFactory> ctorArgs = new ArrayList<>();
        private final List<Set<G5Annotation>> ctorAnnotations = new ArrayList<>();

        Builder(IG5StructuralType type) {
            this.type = type;
        }

        public Builder setAnnotations(Set<G5Annotation> annotations) {
            this.annotations.clear();
            this.annotations.addAll(annotations);
            return this;
        }

        Builder addAnnotations(Set<G5Annotation> annotations) {
            this.annotations.addAll(annotations);
            return this;
        }

        Builder field(QNames names, G5TypeSet types, boolean mutable, boolean system,
                Set<G5Annotation> annotations, boolean hasInit, Supplier<Object> init) {
            fields.add(new FieldImpl(fields.size(), names, types, mutable, system, annotations, hasInit, init));
            return this;
        }

        /** A null value: the field has no initial value. */
        public Builder addFieldWithInitValue(QNames names, G5TypeSet types, boolean mutable, boolean system,
                Set<G5Annotation> annotations, Object value) {
            return field(names, types, mutable, system, annotations, value != null, value == null ? null : () -> value);
        }

        public Builder addField(QNames names, G5TypeSet types, boolean mutable, boolean system,
                Set<G5Annotation> annotations, Supplier<Object> init) {
            return field(names, types, mutable, system, annotations, true, init);
        }

        public Builder addConstructor(ArgsFactory args, Set<G5Annotation> annotations) {
            ctorArgs.add(args);
            ctorAnnotations.add(annotations);
            return this;
        }

        /** A constructor with an argument for every field; fields with an initial value may be left out. */
        public Builder addAllArgsConstructor() {
            return addConstructor(server -> {
                List<ConstructorArg> args = new ArrayList<>();
                for (int i = 0; i < fields.size(); i++) {
                    args.add(server.createArg(i, true, Collections.emptySet()));
                }
                return args;
            }, Collections.emptySet());
        }

        public StructureLayoutEx build() {
            StructureLayoutEx layout = new StructureLayoutEx(type, annotations, new ArrayList<>(fields));
            ArgServer server = (index, useInit, argAnnotations) -> new Arg(fields.get(index), useInit, argAnnotations);
            for (int i = 0; i < ctorArgs.size(); i++) {
                layout.constructors.add(new Ctor(ctorArgs.get(i).createArgs(server), ctorAnnotations.get(i)));
            }
            return layout;
        }
    }
}
