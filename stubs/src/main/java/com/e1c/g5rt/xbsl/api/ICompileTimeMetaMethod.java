/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.types.IGenericSpec;
import com.e1c.g5rt.types.utils.IHaveVisibilityScope;
import com.e1c.g5rt.types.utils.IQNamed;

import java.util.Collection;
import java.util.HashSet;

/**
 * The compile-time description of a method: names, parameters, result and generic parameters.
 */
public interface ICompileTimeMetaMethod extends IParameterCollection, IGenericSpec, IQNamed, IHaveVisibilityScope {

    /** True for a function, false for a procedure. */
    boolean hasReturnValue();

    /** Result types: IG5Type or, in generic signatures, type references. */
    Collection getReturnTypes();

    default boolean isAbstract() {
        return false;
    }

    boolean isOverride();

    /** Same parameter count and the same parameter types, position by position. */
    @SuppressWarnings("unchecked")
    default boolean hasSameParamsSignature(ICompileTimeMetaMethod other) {
        if (getParametersCount() != other.getParametersCount()) {
            return false;
        }
        for (int i = 0; i < getParametersCount(); i++) {
            if (!new HashSet<>(getParameterTypes(i)).equals(new HashSet<>(other.getParameterTypes(i)))) {
                return false;
            }
        }
        return true;
    }
}
