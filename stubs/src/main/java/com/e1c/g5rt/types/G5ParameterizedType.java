/* Small working replacement of the outside class com.e1c.g5rt.types.G5ParameterizedType, written from the engine's calls. */
package com.e1c.g5rt.types;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * A generic type applied to type references that may hold type variables, e.g. {@code Range<T>}.
 */
public final class G5ParameterizedType implements IG5TypeRef {

    private final G5GenTypeSpec spec;
    private final List<Set<IG5TypeRef>> args;

    private G5ParameterizedType(G5GenTypeSpec spec, List<Set<IG5TypeRef>> args) {
        this.spec = spec;
        this.args = args;
    }

    /** The spec applied to one collection of type references per parameter. */
    @SuppressWarnings("unchecked")
    public static G5ParameterizedType parameterized(G5GenTypeSpec spec, List<?> args) {
        ImmutableList.Builder<Set<IG5TypeRef>> refs = ImmutableList.builder();
        for (Object arg : args) {
            refs.add(ImmutableSet.copyOf((Collection<? extends IG5TypeRef>) arg));
        }
        return new G5ParameterizedType(spec, refs.build());
    }

    public G5GenTypeSpec getSpec() {
        return spec;
    }

    public Set<IG5TypeRef> typeParam(int index) {
        return args.get(index);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof G5ParameterizedType && ((G5ParameterizedType) o).spec == spec
            && ((G5ParameterizedType) o).args.equals(args);
    }

    @Override
    public int hashCode() {
        return spec.hashCode() * 31 + args.hashCode();
    }
}
