/*
 * Runtime dispatcher for the single Presentation method. The constructor builds the method list
 * from PresentationMetaObject's compile-time descriptors, and callMethodN routes index 0 to
 * PresentationOperations.getPresentation on the receiver, passing the process along. No
 * constructors or properties are dispatched here, even though the invocation interfaces are
 * implemented.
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

public final class PresentationMetaDemux extends MetaObjectBase
        implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux {

    /**
     * Operations object that performs the call. It is separate from the receiver, which
     * callMethodN gets through its own target parameter.
     */
    private final PresentationOperations target;
    private final List<IMetaMethod> methods;

    public PresentationMetaDemux(PresentationOperations target) {
        super();
        this.target = target;
        this.methods = createMethodsList(0, PresentationMetaObject.instance.getMethodList());
    }

    @Override
    public G5TypeSpec owner() {
        return PresentationMetaObject.presentationType;
    }

    public List<? extends IMetaMethod> getMethodList() {
        return methods;
    }

    // Dispatches by index in the order of PresentationMetaObject's method list.
    public Object callMethodN(int n, Object target, Object[] arguments, IBslProcess process) {
        var aTarget = target;
        switch (n) {
            case 0:
                // Arguments are ignored because the method's descriptor is built without parameter
                // arrays.
                return this.target.getPresentation(aTarget, process);
            default:
                throw new IllegalStateException(Integer.toString(n));
        }
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getMethodList();
    }
}
