/*
 * Executes Duration members at run time. Each call arrives with an index, and a switch maps it
 * onto one method of the DurationOperations accessor given to the constructor. Arguments are
 * converted with MetaUtils: asInt for the Add methods and the constructors, asLong for the static
 * Of methods. The results of the In methods and of the properties are wrapped with asNum before
 * they are returned. The constructor builds its lists from DurationMeta.INSTANCE, so the case
 * numbers follow that class's list order, with static methods numbered from 15. setPropertyN and
 * every default branch throw IllegalStateException carrying the index.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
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

/**
 * Implements the constructor, method and property dispatch interfaces on one object. It reports
 * the same owner spec as DurationMeta.
 */
public final class DurationMetaInvoker extends MetaObjectBase implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux {

    /** {@inheritDoc} */
    @Override
    public G5TypeSpec owner() { return DurationMeta.spec; }

    /**
     * Built in the constructor from DurationMeta's permanent methods with a starting value of 0,
     * matching cases 0 to 14 below.
     */
    private final List<IMetaMethod> permanentMethods;

    public List<? extends IMetaMethod> getPermanentMethods() {
        return permanentMethods;
    }

    /**
     * Built with a starting value of 15, matching cases 15 to 19 below.
     */
    private final List<IMetaMethod> staticMethods;

    public List<? extends IMetaMethod> getStaticMethods() {
        return staticMethods;
    }

    /**
     * For cases 0 to 14, receiver is the duration acted on. Cases 15 to 19 ignore it. Only
     * one-parameter members read arguments, and they read only arguments[0].
     */
    @Override
    public Object callMethodN(int index, Object receiver, Object[] arguments, IBslProcess process) {
        Object self = receiver;
        switch (index) {
            // permanent
            case 0: {
                // The three predicates return the accessor's result unconverted.
                return accessor.isZero(self);
            }
            case 1: {
                return accessor.isPositive(self);
            }
            case 2: {
                return accessor.isNegative(self);
            }
            case 3: {
                // Each Add case converts arguments[0] with asInt; the second asInt argument is 0,
                // the parameter's position.
                return accessor.addDays(self, MetaUtils.asInt(arguments[0], 0));
            }
            case 4: {
                return accessor.addHours(self, MetaUtils.asInt(arguments[0], 0));
            }
            case 5: {
                return accessor.addMinutes(self, MetaUtils.asInt(arguments[0], 0));
            }
            case 6: {
                return accessor.addSeconds(self, MetaUtils.asInt(arguments[0], 0));
            }
            case 7: {
                return accessor.addMillis(self, MetaUtils.asInt(arguments[0], 0));
            }
            case 8: {
                // Cases 8 to 12 wrap the accessor's value with asNum, so the script receives a
                // Number as DurationMeta declares.
                return MetaUtils.asNum(accessor.toDays(self));
            }
            case 9: {
                return MetaUtils.asNum(accessor.toHours(self));
            }
            case 10: {
                return MetaUtils.asNum(accessor.toMinutes(self));
            }
            case 11: {
                return MetaUtils.asNum(accessor.toSeconds(self));
            }
            case 12: {
                return MetaUtils.asNum(accessor.toMillis(self));
            }
            case 13: {
                // Presentation, index 13, maps to toTimeString; ToString, index 14, maps to
                // toString.
                return accessor.toTimeString(self);
            }
            case 14: {
                return accessor.toString(self);
            }

            // static
            case 15: {
                // The static cases never use self, and they convert their argument with asLong
                // instead of asInt.
                return accessor.fromMillis(MetaUtils.asLong(arguments[0], 0));
            }
            case 16: {
                return accessor.fromSeconds(MetaUtils.asLong(arguments[0], 0));
            }
            case 17: {
                return accessor.fromMinutes(MetaUtils.asLong(arguments[0], 0));
            }
            case 18: {
                return accessor.fromHours(MetaUtils.asLong(arguments[0], 0));
            }
            case 19: {
                return accessor.fromDays(MetaUtils.asLong(arguments[0], 0));
            }

            // An index outside 0 to 19 means the lists and this switch are out of step.
            default: throw new IllegalStateException(Integer.toString(index));
        }
    }

    private final List<IMetaProperty> properties;

    public List<? extends IMetaProperty> getProperties() {
        return properties;
    }

    /**
     * Cases 0 to 4 follow DurationMeta's property order: Days, Hours, Minutes, Seconds,
     * Milliseconds, read through the matching Part methods.
     */
    @Override
    public Object getPropertyN(int index, Object receiver, IBslProcess process) {
        Object self = receiver;

        switch (index) {
            case 0 : {
                return MetaUtils.asNum(accessor.daysPart(self));
            }
            case 1 : {
                return MetaUtils.asNum(accessor.hoursPart(self));
            }
            case 2 : {
                return MetaUtils.asNum(accessor.minutesPart(self));
            }
            case 3 : {
                return MetaUtils.asNum(accessor.secondsPart(self));
            }
            case 4 : {
                return MetaUtils.asNum(accessor.millisPart(self));
            }
            default: throw new IllegalStateException(Integer.toString(index));
        }
    }

    /**
     * Every property is read-only here: any index, valid or not, throws.
     */
    @Override
    public void setPropertyN(int index, Object receiver, Object value, IBslProcess process) { throw new IllegalStateException(Integer.toString(index)); }

    /**
     * ctorType is not read. index selects the overload: 0 has no Days parameter, 1 has one.
     */
    @Override
    public Object create(IG5Type ctorType, int index, Object[] arguments, IBslProcess process) {
        switch (index) {
            case 0 : {
                // The second asInt argument equals each parameter's position, 0 to 2.
                // arguments[3], Milliseconds, is passed as is. arguments[4] is unboxed by the
                // cast, so it must be a Boolean: null throws NullPointerException and any other
                // type throws ClassCastException.
                return accessor.createFromTimeFields(MetaUtils.asInt(arguments[0], 0),
                        MetaUtils.asInt(arguments[1], 1),
                        MetaUtils.asInt(arguments[2], 2),
                        arguments[3],
                        (boolean) arguments[4]);
            }
            case 1 : {
                // All five numeric arguments go through asInt with their positions 0 to 4.
                // arguments[5] is unboxed to boolean under the same rule as case 0.
                return accessor.createDuration(MetaUtils.asInt(arguments[0], 0),
                        MetaUtils.asInt(arguments[1], 1),
                        MetaUtils.asInt(arguments[2], 2),
                        MetaUtils.asInt(arguments[3], 3),
                        MetaUtils.asInt(arguments[4], 4),
                        (boolean) arguments[5]);
            }
            default: throw new IllegalStateException(Integer.toString(index));
        }
    }

    private final List<IMetaConstructor> constructors;

    public List<? extends IMetaConstructor> getConstructors() {
        return constructors;
    }

    /**
     * Every case above delegates to this object, which is supplied from outside and never
     * replaced.
     */
    private final DurationOperations accessor;

    /**
     * Reading DurationMeta.INSTANCE here loads DurationMeta first if needed, so its lists exist
     * before they are copied into this object's lists.
     */
    public DurationMetaInvoker(DurationOperations accessor) {
        this.accessor = accessor;
        permanentMethods = createMethodsList(0, DurationMeta.INSTANCE.getPermanentMethods());
        // The 15 continues the numbering after the fifteen permanent methods at 0 to 14, and
        // callMethodN handles these as cases 15 to 19.
        staticMethods = createMethodsList(15, DurationMeta.INSTANCE.getStaticMethods());
        properties = createPropertiesList(DurationMeta.INSTANCE);
        constructors = createConstructorList(DurationMeta.INSTANCE);
    }

    /**
     * As in DurationMeta, each raw-Collection override returns the same list as its typed getter.
     */
    @Override
    public Collection getMetaConstructors() {
        return getConstructors();
    }

    @Override
    public Collection getPermanentMetaProperties() {
        return getProperties();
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
