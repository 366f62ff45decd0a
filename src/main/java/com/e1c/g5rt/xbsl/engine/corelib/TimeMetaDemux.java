/*
 * Executes at run time the Time members that TimeMeta declares, by mapping each member's index to
 * a call on the LocalTimeOperations instance passed in. Its constructor builds runtime method,
 * property and constructor lists from TimeMeta.instance, giving static methods indexes that start
 * after the permanent ones. callMethodN, getPropertyN and create each convert the raw arguments
 * and pick the operation by a switch on the index, and unknown indexes raise
 * IllegalStateException. The case numbers here must track the list order in TimeMeta.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import static com.e1c.g5rt.xbsl.mogen.rtlib.MetaUtils.asInt;
import static com.e1c.g5rt.xbsl.mogen.rtlib.MetaUtils.asNum;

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

import java.util.Collection;
import java.util.List;

public final class TimeMetaDemux extends MetaObjectBase
    implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux
{
    private final List<IMetaMethod> permanentMethodList;
    private final List<IMetaMethod> staticMethodList;
    private final List<IMetaProperty> propertyList;
    private final List<IMetaConstructor> constructorList;

    /**
     * All time arithmetic, formatting and parsing is delegated here; this class only converts
     * arguments and dispatches.
     */
    private final LocalTimeOperations operations;

    public TimeMetaDemux(LocalTimeOperations operations)
    {
        this.operations = operations;

        // static method indexes continue after the 17 permanent methods
        this.permanentMethodList = createMethodsList(0, TimeMeta.instance.getPermanentMethods());
        this.staticMethodList = createMethodsList(17, TimeMeta.instance.getStaticMethods());

        this.propertyList = createPropertiesList(TimeMeta.instance);

        this.constructorList = createConstructorList(TimeMeta.instance);
    }

    @Override
    public G5TypeSpec owner()
    {
        return TimeMeta.typeSpec;
    }

    @SuppressWarnings("unchecked")
    public List<? extends IMetaMethod> getPermanentMethods()
    {
        return permanentMethodList;
    }

    public List<? extends IMetaMethod> getStaticMethods()
    {
        return staticMethodList;
    }

    /**
     * Case numbers must equal each method's position in TimeMeta's lists. asInt's second argument
     * is the argument's position, 0 for these single-argument methods, just as create passes 0 to
     * 3. For example, AddHours is entry 0, so a call with argument 2 becomes
     * operations.addHours(self, asInt(args[0], 0)).
     */
    public Object callMethodN(int methodIndex, Object self, Object[] args, IBslProcess process)
    {
        return switch (methodIndex)
        {
            case 0 -> operations.addHours(self, asInt(args[0], 0));
            case 1 -> operations.addMinutes(self, asInt(args[0], 0));
            case 2 -> operations.addSeconds(self, asInt(args[0], 0));
            case 3 -> operations.addMillis(self, asInt(args[0], 0));
            case 4 -> operations.withHour(self, asInt(args[0], 0));
            case 5 -> operations.withMinute(self, asInt(args[0], 0));
            case 6 -> operations.withSecond(self, asInt(args[0], 0));
            case 7 -> operations.withMillis(self, asInt(args[0], 0));
            case 8 -> operations.startOfSecond(self);
            case 9 -> operations.endOfSecond(self);
            case 10 -> operations.startOfMinute(self);
            case 11 -> operations.endOfMinute(self);
            case 12 -> operations.startOfHour(self);
            case 13 -> operations.endOfHour(self);
            // The cast relies on the Format parameter being declared with the String type set in
            // TimeMeta.
            case 14 -> operations.formatWithPattern(self, (String) args[0], process);
            // The no-argument Presentation overload, entry 15, goes to formatSeconds rather than
            // to the pattern form.
            case 15 -> operations.formatSeconds(self, process);
            // Object
            case 16 -> operations.toString(self);
            // Index 17 is the slot of the static Now entry, given by the offset in the
            // constructor; self is not passed to this call.
            case 17 -> operations.fromObject(args[0], process);
            // Any index outside 0 to 17 means the lists and this switch disagree; the message
            // carries the index.
            default -> throw new IllegalStateException(Integer.toString(methodIndex));
        };
    }

    @SuppressWarnings("unchecked")
    public List<? extends IMetaProperty> getProperties()
    {
        return propertyList;
    }

    /**
     * Operations return the raw components, and asNum wraps each one as the language's number
     * value. Indexes 0 to 3 follow TimeMeta's property order.
     */
    public Object getPropertyN(int propertyIndex, Object self, IBslProcess process)
    {
        return switch (propertyIndex)
        {
            case 0 -> asNum(operations.getHour(self));
            case 1 -> asNum(operations.getMinute(self));
            case 2 -> asNum(operations.getSecond(self));
            case 3 -> asNum(operations.getMillis(self));
            default -> throw new IllegalStateException(Integer.toString(propertyIndex));
        };
    }

    public void setPropertyN(int propertyIndex, Object self, Object value, IBslProcess process)
    {
        // Every write fails, whatever the index; all four properties are registered with false in
        // TimeMeta.
        throw new IllegalStateException(Integer.toString(propertyIndex));
    }

    public Object create(IG5Type elementType, int constructorIndex, Object[] args, IBslProcess process)
    {
        return switch (constructorIndex)
        {
            // asInt's second arguments 0 to 3 are the argument positions Hour, Minute, Second and
            // Millisecond.
            case 0 -> operations.create(
                asInt(args[0], 0), asInt(args[1], 1), asInt(args[2], 2), asInt(args[3], 3));
            // The single-string constructor; the cast relies on its String type set in TimeMeta.
            case 1 -> operations.parseTime((String) args[0]);
            default -> throw new IllegalStateException(Integer.toString(constructorIndex));
        };
    }

    @SuppressWarnings("unchecked")
    public List<? extends IMetaConstructor> getConstructors()
    {
        return constructorList;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection getMetaConstructors()
    {
        return getConstructors();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection getPermanentMetaProperties()
    {
        return getProperties();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection getPermanentMetaMethods()
    {
        return getPermanentMethods();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection getStaticMetaMethods()
    {
        return getStaticMethods();
    }
}
