/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.proxy.BslMetaHelpers, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api.proxy;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaMethod;

/**
 * Helpers for building meta members.
 */
public final class BslMetaHelpers {

    /**
     * The description of {@code base} redeclared in {@code newOwner} as an override. Invoking it
     * invokes {@code base} when that is a runtime method.
     */
    public static ICompileTimeMetaMethod override(G5TypeSpec newOwner, ICompileTimeMetaMethod base) {
        return new CtToRtMetaMethodProxy<Object>(base) {
            @Override
            public G5TypeSpec owner() {
                return newOwner;
            }

            @Override
            public boolean isOverride() {
                return true;
            }

            @Override
            public Object invoke(Object self, Object[] args, IBslProcess process) {
                if (base instanceof IMetaMethod) {
                    return ((IMetaMethod) base).invoke(self, args, process);
                }
                throw new UnsupportedOperationException(base.getQNames().toString());
            }
        };
    }
}
