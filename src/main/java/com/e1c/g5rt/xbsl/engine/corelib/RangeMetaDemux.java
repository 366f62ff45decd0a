/*
 * Runtime dispatcher for the range type. It builds method, property and constructor lists from
 * RangeMetaObject, then maps each index to a RangeOperations2 call on the receiver. The methods
 * cover value containment, range containment, intersection and string presentation. The properties
 * expose the two bounds, and one constructor builds a range from two bounds. The index order in
 * each switch must follow the matching list in RangeMetaObject.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.vals.Range;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.MetaUtils;

import java.util.Collection;
import java.util.List;

public final class RangeMetaDemux extends MetaObjectBase
        implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux {

    private final RangeOperations2 target;
    private final List<IMetaMethod> methods;
    private final List<IMetaProperty> properties;
    private final List<IMetaConstructor> constructors;

    public RangeMetaDemux(RangeOperations2 target) {
        super();
        this.target = target;
        this.methods = createMethodsList(0, RangeMetaObject.instance.getMethodList());
        this.properties = createPropertiesList(RangeMetaObject.instance);
        this.constructors = createConstructorList(RangeMetaObject.instance);
    }

    @Override
    public G5TypeSpec owner() {
        return RangeMetaObject.rangeType;
    }

    public List<? extends IMetaMethod> getMethodList() {
        return methods;
    }

    // Dispatches by index in the order of RangeMetaObject's method list.
    public Object callMethodN(int n, Object target, Object[] arguments, IBslProcess process) {
        var aTarget = target;
        switch (n) {
            case 0:
                // Indices 0 and 1 are both named Contains and differ only in parameter type. The
                // argument is therefore cast to Comparable here and to Range in the next case.
                return this.target.containsValue(aTarget, (Comparable) arguments[0]);
            case 1:
                return this.target.containsRange(aTarget, (Range) arguments[0]);
            case 2:
                return this.target.overlapsRange(aTarget, (Range) arguments[0]);
            case 3:
                // ToString is served by getPresentation, which also receives the process.
                return this.target.getPresentation(aTarget, process);
            default:
                throw new IllegalStateException(Integer.toString(n));
        }
    }

    public List<? extends IMetaProperty> getPropertyList() {
        return properties;
    }

    public Object getPropertyN(int n, Object target, IBslProcess process) {
        var aTarget = target;
        switch (n) {
            case 0:
                // Index 0 reads the lower bound and index 1 the upper bound. Each passes through
                // MetaUtils.nullToUndef, matching the declared property type of BoundType or
                // Undefined.
                return MetaUtils.nullToUndef(this.target.getLowerBound(aTarget));
            case 1:
                return MetaUtils.nullToUndef(this.target.getUpperBound(aTarget));
            default:
                throw new IllegalStateException(Integer.toString(n));
        }
    }

    // All properties are read-only.
    public void setPropertyN(int n, Object target, Object value, IBslProcess process) {
        // Throws for every index, including 0 and 1, with the index as the message.
        throw new IllegalStateException(Integer.toString(n));
    }

    public Object create(IG5Type typeArgument, int n, Object[] arguments, IBslProcess process) {
        switch (n) {
            case 0:
                // Both bounds go through MetaUtils.undefToNull before the Comparable cast,
                // matching parameters typed BoundType or Undefined with default null. The type
                // argument and the process are forwarded to createRange.
                return this.target.createRange(typeArgument, (Comparable) MetaUtils.undefToNull(arguments[0]),
                        (Comparable) MetaUtils.undefToNull(arguments[1]), process);
            default:
                throw new IllegalStateException(Integer.toString(n));
        }
    }

    public List<? extends IMetaConstructor> getConstructorList() {
        return constructors;
    }

    @Override
    public Collection getMetaConstructors() {
        return getConstructorList();
    }

    @Override
    public Collection getPermanentMetaProperties() {
        return getPropertyList();
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getMethodList();
    }
}
