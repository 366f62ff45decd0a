/* Small working replacement of the outside class com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor, written from the engine's calls. */
package com.e1c.g5rt.xbsl.mogen.rtlib;

import java.util.Collection;
import java.util.Set;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;

/**
 * Compile-time description of a built-in constructor: its owner type and parameters. Instances are created by
 * the runtime constructor that a meta object builds from it.
 */
public class CompileTimeMetaConstructor extends CompileTimeParameters implements IMetaConstructor {

    @SuppressWarnings("unchecked")
    private CompileTimeMetaConstructor(G5TypeSpec owner, Collection<?>[] types, String[][] names, Object[] defaults,
        Set<?> annotations) {
        super(owner, types, names, defaults, (Set) annotations);
    }

    public static CompileTimeMetaConstructor ctor(G5TypeSpec owner, Set<?> annotations) {
        return new CompileTimeMetaConstructor(owner, NO_TYPES, NO_NAMES, NO_DEFAULTS, annotations);
    }

    public static CompileTimeMetaConstructor ctor(G5TypeSpec owner, Collection<?>[] paramTypes, String[][] paramNames,
        Object[] defaults, Set<?>[] paramAnnotations, Set<?> annotations) {
        return new CompileTimeMetaConstructor(owner, paramTypes, paramNames, defaults, annotations);
    }

    /** A compile-time description is not invocable; the runtime meta object's constructor is. */
    @Override
    public Object invoke(IG5Type type, Object[] args, IBslProcess process) {
        throw new UnsupportedOperationException("Compile-time constructor of " + owner());
    }
}
