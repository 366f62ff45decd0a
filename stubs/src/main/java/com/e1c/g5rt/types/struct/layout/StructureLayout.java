/* Small working replacement of the outside class com.e1c.g5rt.types.struct.layout.StructureLayout, written from the engine's calls. */
package com.e1c.g5rt.types.struct.layout;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.G5Annotation;

import java.util.Set;

/**
 * Builds compile-time layouts: the fields know whether they have an initial value, not the value.
 */
public final class StructureLayout {

    public static Builder builder(IG5StructuralType type) {
        return new Builder(StructureLayoutEx.builder(type));
    }

    /** Builds a layout. */
    public static class Builder {
        private final StructureLayoutEx.Builder builder;

        Builder(StructureLayoutEx.Builder builder) {
            this.builder = builder;
        }

        public Builder addAnnotations(Set<G5Annotation> annotations) {
            builder.addAnnotations(annotations);
            return this;
        }

        public Builder addField(QNames names, G5TypeSet types, boolean mutable, boolean system, boolean hasInitValue,
                Set<G5Annotation> annotations) {
            builder.field(names, types, mutable, system, annotations, hasInitValue, null);
            return this;
        }

        public Builder addConstructor(IStructureLayout.ArgsFactory args, Set<G5Annotation> annotations) {
            builder.addConstructor(args, annotations);
            return this;
        }

        public Builder addAllArgsConstructor() {
            builder.addAllArgsConstructor();
            return this;
        }

        public IStructureLayout build() {
            return builder.build();
        }
    }
}
