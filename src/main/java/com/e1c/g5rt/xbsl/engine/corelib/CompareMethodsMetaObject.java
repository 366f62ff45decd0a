/*
 * Runs CompareTo at run time by delegating to the ComparisonOperations handed to the constructor.
 * The method list is derived from ComparableMetaObject.instance, so compile-time and run-time
 * views share the same entries and numbering. callMethodN turns the comparison result into a
 * script number with MetaUtils.asNum.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.MetaUtils;

import java.util.Collection;
import java.util.List;

public final class CompareMethodsMetaObject extends MetaObjectBase implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux {
    private final List<IMetaMethod> methods;
    private final ComparisonOperations operations;

    public CompareMethodsMetaObject(ComparisonOperations operations) {
        super();
        this.operations = operations;
        // Derived from the compile-time list, whose single CompareTo entry sits at position 0.
        // That position is the number that case 0 of callMethodN handles.
        methods = createMethodsList(0, ComparableMetaObject.instance.getMethods());
    }

    @Override
    public G5TypeSpec owner() {
        return ComparableMetaObject.comparableType;
    }

    public List<? extends IMetaMethod> getMethods() {
        return methods;
    }

    /**
     * object is the receiver and arguments[0] is the Value parameter. Any number other than 0
     * throws IllegalStateException whose message is the number, so a call with 3 fails with
     * message "3".
     */
    public Object callMethodN(int methodNumber, Object object, Object[] arguments, IBslProcess process) {
        var self = object;
        return switch (methodNumber) {
            case 0 -> MetaUtils.asNum(operations.compare(self, arguments[0]));
            default -> throw new IllegalStateException(Integer.toString(methodNumber));
        };
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getMethods();
    }
}
