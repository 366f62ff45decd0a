/* Small working replacement of the outside class com.e1c.g5rt.types.IGeneric, written from the engine's calls. */
package com.e1c.g5rt.types;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * A generic declaration bound to its type arguments; resolves type variables in signatures.
 */
public interface IGeneric {

    IGenericSpec getSpec();

    List<G5TypeSet> getTypeArgs();

    default int getTypeArgCount() {
        return getTypeArgs().size();
    }

    static IGeneric fromSpecAndArgs(IGenericSpec spec, List<G5TypeSet> args) {
        List<G5TypeSet> copy = ImmutableList.copyOf(args);
        return new IGeneric() {
            @Override
            public IGenericSpec getSpec() {
                return spec;
            }

            @Override
            public List<G5TypeSet> getTypeArgs() {
                return copy;
            }
        };
    }

    static Collection<? extends IG5Type> resolve(Collection<? extends IG5TypeRef> types, IGeneric methodGeneric) {
        return resolve(types, null, methodGeneric);
    }

    static Collection<? extends IG5Type> resolve(Collection<? extends IG5TypeRef> types, G5GenType owner) {
        return resolve(types, owner, null);
    }

    /**
     * The types with each type variable replaced by the argument of the method (first) or of the owner type that
     * declares it; a variable bound by neither gives no type.
     */
    static Collection<? extends IG5Type> resolve(Collection<? extends IG5TypeRef> types, G5GenType owner,
        IGeneric methodGeneric) {
        G5TypeSet.G5TypeSetBuilder result = G5TypeSet.builder();
        for (IG5TypeRef ref : types) {
            if (ref instanceof IG5Type) {
                result.add((IG5Type) ref);
            } else if (ref instanceof G5TypeVariable) {
                result.addAll(variable(((G5TypeVariable) ref).getName(), owner, methodGeneric));
            } else if (ref instanceof G5ParameterizedType) {
                G5ParameterizedType p = (G5ParameterizedType) ref;
                List<Set<? extends IG5Type>> args = new ArrayList<>();
                for (int i = 0; i < p.getSpec().genParamsCount(); i++) {
                    args.add(G5TypeSet.typeSet(resolve(p.typeParam(i), owner, methodGeneric)));
                }
                result.add(p.getSpec().specialize(args.toArray(new Set[0])));
            }
        }
        return result.build();
    }

    private static G5TypeSet variable(String name, G5GenType owner, IGeneric generic) {
        if (generic != null) {
            for (int i = 0; i < Math.min(generic.getSpec().genParamsCount(), generic.getTypeArgCount()); i++) {
                if (generic.getSpec().genParamName(i).hasValue(name)) {
                    return generic.getTypeArgs().get(i);
                }
            }
        }
        if (owner != null) {
            for (int i = 0; i < owner.getSpec().genParamsCount(); i++) {
                if (owner.getSpec().genParamName(i).hasValue(name)) {
                    return owner.typeArg(i);
                }
            }
        }
        return G5TypeSet.emptyTypeSet();
    }
}
