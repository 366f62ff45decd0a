/*
 * Runtime dispatcher for the Chars type. It turns numeric method ids from the script engine into
 * calls on a CharsOperations object, passing the target object and the single argument. The method
 * list is derived in the constructor from CharsMetaObject's compile-time list, and the switch in
 * callMethodN follows that list's order, so ByCode lands on fromNumber and GetCode on toCodePoint.
 * Constants are not held here but are read through from CharsMetaObject.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaConstant;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.MetaUtils;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

public final class CharsMetaDemux extends MetaObjectBase implements
        IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux {

    private final List<IMetaMethod> metaMethods;
    /**
     * Supplies every actual behaviour; this class only routes calls to it.
     */
    private final CharsOperations impl;

    public CharsMetaDemux(CharsOperations impl) {
        this.impl = impl;
        // Built once from the shared CharsMetaObject singleton, so adding or reordering a method
        // there shifts the order that the cases in callMethodN rely on.
        metaMethods = createMethodsList(0, CharsMetaObject.INSTANCE.getMetaMethods());
    }

    @Override
    public G5TypeSpec owner() {
        return CharsMetaObject.typeSpec;
    }

    @Override
    public Object getInstance(IBslProcess process) {
        // Ignores the process and returns whatever the operations object gives as the Chars value.
        return impl.getCharType();
    }

    public List<? extends IMetaMethod> getMetaMethods() {
        return metaMethods;
    }

    /**
     * Every case except 0 casts args[0] to String, and case 0 casts it to BigDecimal, all without
     * checking. toCodePoint's int result is wrapped by MetaUtils.asNum before it is returned. An
     * unknown id throws with the id in the message.
     */
    public Object callMethodN(int methodId, Object thisObject, Object[] args, IBslProcess process) {
        Object _this = thisObject;
        switch (methodId) {
            case 0:
                return impl.fromNumber(_this, (BigDecimal) args[0]);
            case 1:
                return MetaUtils.asNum(impl.toCodePoint(_this, (String) args[0]));
            case 2:
                return impl.isDigit(_this, (String) args[0]);
            case 3:
                return impl.isLetter(_this, (String) args[0]);
            case 4:
                return impl.isLetterOrDigit(_this, (String) args[0]);
            case 5:
                return impl.isWhitespace(_this, (String) args[0]);
            case 6:
                return impl.isUpperCase(_this, (String) args[0]);
            case 7:
                return impl.isLowerCase(_this, (String) args[0]);
            default:
                throw new IllegalStateException(Integer.toString(methodId));
        }
    }

    @Override
    public List<? extends IMetaConstant> getMetaConstants() {
        return CharsMetaObject.INSTANCE.getMetaConstants();
    }

    /**
     * Same list as getMetaMethods.
     */
    @Override
    public Collection getPermanentMetaMethods() {
        return getMetaMethods();
    }
}
