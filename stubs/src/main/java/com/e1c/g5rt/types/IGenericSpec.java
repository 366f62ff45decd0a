/* Small working replacement of the outside class com.e1c.g5rt.types.IGenericSpec, written from the engine's calls. */
package com.e1c.g5rt.types;

import com.e1c.g5rt.utils.common.Term;

import java.util.Collection;
import java.util.List;

/**
 * The declaration side of generics (a generic type or method): its parameters and their bounds.
 * A non-generic declaration keeps the defaults (no parameters).
 */
public interface IGenericSpec {

    default int genParamsCount() {
        return 0;
    }

    default boolean isGeneric() {
        return genParamsCount() > 0;
    }

    default Term genParamName(int index) {
        throw new IndexOutOfBoundsException(String.valueOf(index));
    }

    default GenParamKind genParamKind(int index) {
        return GenParamKind.INVARIANT;
    }

    /** The types an argument of parameter {@code index} must be assignable to; empty: no bound. */
    default Collection<? extends IG5TypeRef> genParamBounds(int index) {
        return G5TypeSet.emptyTypeSet();
    }

    /** Whether the argument of parameter {@code index} fits its bound (type variables resolved by the args). */
    default boolean checkBound(int index, List<G5TypeSet> args) {
        return IG5Type.canHoldValue(IGeneric.resolve(genParamBounds(index), IGeneric.fromSpecAndArgs(this, args)),
            args.get(index));
    }

    default boolean checkBounds(List<G5TypeSet> args) {
        if (args.size() != genParamsCount()) {
            return false;
        }
        for (int i = 0; i < args.size(); i++) {
            if (!checkBound(i, args)) {
                return false;
            }
        }
        return true;
    }

    /** How a parameter varies: OUT parameters are covariant (a producer of T). */
    enum GenParamKind {
        INVARIANT, OUT, IN
    }
}
