/*
 * Compile-time description of the Closeable type, declaring only the Close method. That method is
 * built with the shortest meth overload, given just the owner, the name pair, null and an empty
 * set. The list is built once into an immutable list when INSTANCE is created.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.base.CloseableG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of the compile use meta-object of the type {@link CloseableG5Type}.
 * <p>
 * This implementation extends the base class {@link CompileMetaObjectBase}.
 *
 * @see CompileMetaObjectBase
 */
public final class CloseableMetaObject extends CompileMetaObjectBase {

    public static final G5TypeSpec typeSpec = CloseableG5Type.INSTANCE;

    /**
     * Declared after typeSpec, which it reads, and before INSTANCE, whose constructor adds it to
     * the list. Moving it below INSTANCE would hand null to the ImmutableList builder during class
     * initialization, which the builder rejects.
     */
    public static final ICompileTimeMetaMethod closeMethod = CompileTimeMetaMethods.meth(
            CloseableMetaObject.typeSpec, Term.term("Close", "Закрыть"), null, Collections.emptySet());

    public static final CloseableMetaObject INSTANCE = new CloseableMetaObject();

    private final List<ICompileTimeMetaMethod> metaMethods;

    // Hides the constructor for this singleton metaobject.
    private CloseableMetaObject() {
        this.metaMethods = buildMetaMethods();
    }

    private static List<ICompileTimeMetaMethod> buildMetaMethods() {
        // The public closeMethod object is the list's only element, so code comparing against
        // closeMethod sees the listed entry itself.
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(1)
                .add(closeMethod)
                .build();
    }

    public List<? extends ICompileTimeMetaMethod> getMetaMethods() {
        return metaMethods;
    }

    @Override
    public G5TypeSpec owner() {
        return typeSpec;
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getMetaMethods();
    }
}
