/*
 * Runtime dispatcher for the Closeable type, which has a single method. Id 0 calls closeResource
 * on the operations object with the target and the process, and any other id throws an
 * IllegalStateException carrying the id. Its method list is derived from CloseableMetaObject,
 * whose only entry is Close.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;

import java.util.Collection;
import java.util.List;

public final class CloseableMetaDemux extends MetaObjectBase
        implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux
{
    private final List<IMetaMethod> metaMethods;
    private final CloseableOperations impl;

    public CloseableMetaDemux(CloseableOperations impl) {
        this.impl = impl;
        this.metaMethods = createMethodsList(0, CloseableMetaObject.INSTANCE.getMetaMethods());
    }

    @Override
    public G5TypeSpec owner() {
        return CloseableMetaObject.typeSpec;
    }

    public List<? extends IMetaMethod> getMetaMethods() {
        return this.metaMethods;
    }

    public Object callMethodN(int methodId, Object thisObject, Object[] args, IBslProcess process) {
        Object _this = thisObject;
        switch (methodId) {
            case 0:
                // The result of closeResource is not used, so the case returns null after the
                // call; args are never read.
                impl.closeResource(_this, process);
                return null;
            default:
                throw new IllegalStateException(Integer.toString(methodId));
        }
    }

    /**
     * Same list as getMetaMethods.
     */
    @Override
    public Collection getPermanentMetaMethods() {
        return getMetaMethods();
    }
}
