/*
 * Holds a count of hidden trailing parameters and a list of type sets that are bound in front of a
 * call's own arguments. BoundFunc and FuncRefResolver read both when they merge arguments and
 * build a generic function type.
 */
package com.e1c.g5rt.xbsl.engine.runtime.func;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IGeneric;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.IParameterCollection;

import java.util.Collections;
import java.util.List;

public final class BoundArgs {
    public static final BoundArgs EMPTY = new BoundArgs(0);

    public final int hiddenCount;
    public final List<G5TypeSet> boundArgs;

    public BoundArgs(int hiddenCount) {
        this(hiddenCount, Collections.emptyList());
    }

    public BoundArgs(int hiddenCount, List<G5TypeSet> boundArgs) {
        this.hiddenCount = hiddenCount;
        this.boundArgs = boundArgs;
    }

    /**
     * Returns null unless meta is a compile-time method that reports itself generic. In that case
     * the bound type sets are used as its type arguments.
     */
    @Nullable
    IGeneric findGeneric(IParameterCollection meta) {
        if (!(meta instanceof ICompileTimeMetaMethod)) {
            return null;
        }
        final ICompileTimeMetaMethod m = (ICompileTimeMetaMethod) meta;
        return m.isGeneric() ? IGeneric.fromSpecAndArgs(m, boundArgs) : null;
    }

    /**
     * True when any bound type set equals the empty type set. BoundFunc passes this flag on to
     * BslOperations.prepareParams.
     */
    boolean hasEmptyTypeArg() {
        return boundArgs.contains(G5TypeSet.emptyTypeSet());
    }
}
