/*
 * Runs the closed range type at run time, taking its property and constructor descriptors from
 * ClosedRangeMetaObject.INSTANCE and its behaviour from the RangeOperations given to the
 * constructor. getPropertyN maps property 0 to getFrom and property 1 to getTo. create maps
 * constructor 0 to createRange with the first two arguments cast to Comparable. setPropertyN
 * throws on every call, so no range property can be written through this object.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;

import java.util.Collection;
import java.util.List;

public final class RangeMetaObject2 extends MetaObjectBase implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux {
    private final List<IMetaProperty> properties;
    private final List<IMetaConstructor> constructors;
    private final RangeOperations rangeOperations;

    public RangeMetaObject2(RangeOperations rangeOperations) {
        this.rangeOperations = rangeOperations;
        properties = createPropertiesList(ClosedRangeMetaObject.INSTANCE);
        constructors = createConstructorList(ClosedRangeMetaObject.INSTANCE);
    }

    @Override
    public G5TypeSpec owner() {
        // Shares its owner type with ClosedRangeMetaObject, which also supplies the property and
        // constructor lists.
        return ClosedRangeMetaObject.typeSpec;
    }

    public List<? extends IMetaProperty> getProperties() {
        return properties;
    }

    /**
     * Any number other than 0 or 1 throws IllegalStateException carrying that number; 2, for
     * example, fails with message "2".
     */
    public Object getPropertyN(int propertyNumber, Object object, IBslProcess process) {
        var self = object;
        return switch (propertyNumber) {
            case 0 -> rangeOperations.getFrom(self);
            case 1 -> rangeOperations.getTo(self);
            default -> throw new IllegalStateException(Integer.toString(propertyNumber));
        };
    }

    /**
     * Throws for every property number, including 0 and 1.
     */
    public void setPropertyN(int propertyNumber, Object object, Object value, IBslProcess process) {
        throw new IllegalStateException(Integer.toString(propertyNumber));
    }

    public Object create(IG5Type type, int ctorNumber, Object[] arguments, IBslProcess process) {
        return switch (ctorNumber) {
            // A first or second argument that is not Comparable fails the cast with
            // ClassCastException before createRange runs. The requested type and the process are
            // passed through unchanged.
            case 0 -> rangeOperations.createRange(type, (Comparable) arguments[0], (Comparable) arguments[1], process);
            default -> throw new IllegalStateException(Integer.toString(ctorNumber));
        };
    }

    public List<? extends IMetaConstructor> getConstructors() {
        return constructors;
    }

    @Override
    public Collection getMetaConstructors() {
        return getConstructors();
    }

    @Override
    public Collection getPermanentMetaProperties() {
        return getProperties();
    }
}
