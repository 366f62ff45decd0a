/* Small working replacement of the outside class com.e1c.g5rt.types.G5GenType, written from the engine's calls. */
package com.e1c.g5rt.types;

import com.e1c.g5rt.utils.common.LangAlias;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * A generic type with its type arguments, e.g. Array&lt;String&gt;; an empty argument is unknown.
 */
public final class G5GenType implements IG5Type {

    private final G5GenTypeSpec spec;
    private final List<G5TypeSet> typeArgs;

    G5GenType(G5GenTypeSpec spec, List<G5TypeSet> typeArgs) {
        this.spec = spec;
        this.typeArgs = ImmutableList.copyOf(typeArgs);
    }

    @Override
    public G5GenTypeSpec getSpec() {
        return spec;
    }

    public G5TypeSet typeArg(int index) {
        return typeArgs.get(index);
    }

    public List<G5TypeSet> getTypeArgs() {
        return typeArgs;
    }

    /** The spec's bases with its type variables replaced by this type's arguments. */
    @Override
    public Set<? extends IG5Type> getBaseTypes() {
        return G5TypeSet.typeSet(IGeneric.resolve(spec.getGenericBaseTypes(), this));
    }

    @Override
    public String getSignature(LangAlias lang) {
        return format(spec.getSignature(lang), t -> t.getSignature(lang));
    }

    @Override
    public String serializeByName() {
        return format(spec.serializeByName(), IG5Type::serializeByName);
    }

    private String format(String name, Function<IG5Type, String> item) {
        return name + typeArgs.stream()
            .map(set -> set.stream().map(item).collect(Collectors.joining("|")))
            .collect(Collectors.joining(", ", "<", ">"));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof G5GenType && ((G5GenType) o).spec == spec && ((G5GenType) o).typeArgs.equals(typeArgs);
    }

    @Override
    public int hashCode() {
        return spec.hashCode() * 31 + typeArgs.hashCode();
    }

    @Override
    public String toString() {
        return getSignature(LangAlias.English);
    }
}
