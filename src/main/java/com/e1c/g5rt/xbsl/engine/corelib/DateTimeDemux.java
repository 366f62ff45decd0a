/*
 * Routes runtime calls on the date-time type to an InstantOperations implementation by numeric id.
 * The constructor derives the method and constructor descriptors from InstantMetaObject.INSTANCE.
 * callMethodN and create then switch on the id, convert or cast each untyped argument, and forward
 * the call to the implementation. Any id outside a switch raises IllegalStateException, with the
 * id as its message.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.MetaUtils;

import java.util.Collection;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

public final class DateTimeDemux extends MetaObjectBase
        implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux {

    private final List<IMetaMethod> permanentMethods;
    private final List<IMetaMethod> staticMethods;
    private final List<IMetaConstructor> constructors;

    private final InstantOperations implementation;

    public DateTimeDemux(InstantOperations implementation) {
        this.implementation = implementation;
        // callMethodN serves permanent ids 0 to 2 and the static id 3 from one switch, so the 0x3
        // base below and case 3 must change together if a permanent method is added.
        this.permanentMethods = createMethodsList(0x0, InstantMetaObject.INSTANCE.getPermanentMethods());
        // static method ids follow the permanent ones
        this.staticMethods = createMethodsList(0x3, InstantMetaObject.INSTANCE.getStaticMethods());
        this.constructors = createConstructorList(InstantMetaObject.INSTANCE);
    }

    @Override
    public G5TypeSpec owner() {
        return InstantMetaObject.TYPE_SPEC;
    }

    public List<? extends IMetaMethod> getPermanentMethods() {
        return permanentMethods;
    }

    public List<? extends IMetaMethod> getStaticMethods() {
        return staticMethods;
    }

    /**
     * self is forwarded untyped. Case 0 casts args[0] to ZoneId, so a value of another type fails
     * with ClassCastException before it reaches the implementation. Case 3 serves the static
     * method and uses neither self nor args.
     */
    public Object callMethodN(int methodId, Object self, Object[] args, IBslProcess process) {
        Object selfTyped = self;

        switch (methodId) {
            case 0:
                return implementation.toLocalDateTime(selfTyped, (ZoneId) args[0]);
            case 1:
                return implementation.format(selfTyped, process);
            case 2:
                return implementation.toString(selfTyped);
            case 3:
                return implementation.now();
        }
        throw new IllegalStateException(Integer.toString(methodId));
    }

    /**
     * Constructor ids 0 to 3 select an overload. In cases 0 and 1, each numeric argument goes
     * through MetaUtils.asInt with its own position as the second argument (0 to 6 in case 0, 0 to
     * 2 in case 1), and the last argument is cast to ZoneId. Case 3 casts its only argument to
     * String for parse.
     */
    public Object create(IG5Type requestedType, int methodId, Object[] args, IBslProcess process) {
        switch (methodId) {
            case 0:
                return implementation.create(MetaUtils.asInt(args[0], 0), MetaUtils.asInt(args[1], 1),
                        MetaUtils.asInt(args[2], 2), MetaUtils.asInt(args[3], 3), MetaUtils.asInt(args[4], 4),
                        MetaUtils.asInt(args[5], 5), MetaUtils.asInt(args[6], 6), (ZoneId) args[7]);
            case 1:
                return implementation.create(MetaUtils.asInt(args[0], 0), MetaUtils.asInt(args[1], 1),
                        MetaUtils.asInt(args[2], 2), (ZoneId) args[3]);
            case 2:
                // The middle argument is passed through uncast, so its type is left to
                // create.
                return implementation.create((LocalDate) args[0], args[1], (ZoneId) args[2]);
            case 3:
                return implementation.parse((String) args[0]);
        }
        throw new IllegalStateException(Integer.toString(methodId));
    }

    public List<? extends IMetaConstructor> getConstructors() {
        return constructors;
    }

    @Override
    public Collection getMetaConstructors() {
        return getConstructors();
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getPermanentMethods();
    }

    @Override
    public Collection getStaticMetaMethods() {
        return getStaticMethods();
    }
}
