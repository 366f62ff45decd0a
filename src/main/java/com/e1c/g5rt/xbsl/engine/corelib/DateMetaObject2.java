/*
 * Dispatches script calls on a date value to a DateOperations delegate by numeric index. The
 * constructor builds instance-method, static-method, property and constructor lists from
 * DateMetaObject.instance. callMethodN, getPropertyN and create then switch on an index and pass
 * the receiver and the unpacked arguments to the matching delegate method. Integer arguments go
 * through MetaUtils.asInt, and numeric results come back through MetaUtils.asNum. An index with no
 * case raises IllegalStateException.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.enums.DayOfWeekG5Enum;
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

public final class DateMetaObject2
    extends MetaObjectBase
    implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux
{

    /**
     * The lists are built once in the constructor, and the getters return these same list objects
     * on every call.
     */
    private final List<IMetaMethod> methods;
    private final List<IMetaMethod> staticMethods;
    private final List<IMetaProperty> properties;
    private final List<IMetaConstructor> constructors;
    private final DateOperations delegate;

    public DateMetaObject2(DateOperations delegate)
    {
        this.delegate = delegate;
        // The offsets 0 and 20 must stay in step with the case numbers in callMethodN: cases 0 to
        // 19 serve instance methods and case 20 the static one, so changing one side without the
        // other sends calls to the wrong delegate method.
        this.methods = createMethodsList(0, DateMetaObject.instance.getMethods());
        // static method indexes follow the instance method indexes
        this.staticMethods = createMethodsList(20, DateMetaObject.instance.getStaticMethods());
        this.properties = createPropertiesList(DateMetaObject.instance);
        this.constructors = createConstructorList(DateMetaObject.instance);
    }

    @Override
    public G5TypeSpec owner()
    {
        // The type reported here comes from DateMetaObject, the same source that supplies every
        // list built in the constructor.
        return DateMetaObject.dateType;
    }

    public List<? extends IMetaMethod> getMethods()
    {
        return methods;
    }


    public List<? extends IMetaMethod> getStaticMethods()
    {
        return staticMethods;
    }

    /**
     * The receiver is handed to the delegate unchanged. Arguments are read by position with no
     * length check, so a missing argument fails with ArrayIndexOutOfBoundsException.
     */
    public Object callMethodN(int methodIndex, Object receiver, Object[] args, IBslProcess process)
    {
        final Object date = receiver;
        switch (methodIndex)
        {
            case 0:
                // The second value given to asInt is the argument's position in args, here 0.
                return delegate.addYears(date, MetaUtils.asInt(args[0], 0));
            case 1:
                return delegate.addMonths(date, MetaUtils.asInt(args[0], 0));
            case 2:
                return delegate.addDays(date, MetaUtils.asInt(args[0], 0));
            case 3:
                return delegate.setYear(date, MetaUtils.asInt(args[0], 0));
            case 4:
                // The cast throws ClassCastException if args[0] is not a DayOfWeekG5Enum; args[1]
                // is passed on without conversion.
                return delegate.findWeekday(date, (DayOfWeekG5Enum) args[0], args[1]);
            case 5:
                return delegate.setMonth(date, MetaUtils.asInt(args[0], 0));
            case 6:
                return delegate.setDay(date, MetaUtils.asInt(args[0], 0));
            case 7:
                return delegate.startOfDay(date);
            case 8:
                return delegate.endOfDay(date);
            case 9:
                return delegate.startOfMonth(date);
            case 10:
                return delegate.endOfMonth(date);
            case 11:
                return delegate.startOfQuarter(date);
            case 12:
                return delegate.endOfQuarter(date);
            case 13:
                return delegate.startOfYear(date);
            case 14:
                return delegate.endOfYear(date);
            case 15:
                // Among the methods, only this day-of-year result is wrapped with asNum; the
                // others return the delegate's value as it is.
                return MetaUtils.asNum(delegate.extractDayOfYear(date));
            case 16:
                return delegate.toDayOfWeek(date);
            case 17:
                return delegate.formatDate(date, (String) args[0], process);
            case 18:
                return delegate.formatDefault(date, process);
            case 19:
                return delegate.toString(date);
            case 20:
                // This static method ignores the receiver and converts args[0] instead.
                return delegate.toDate(args[0], process);
            default:
                // Any index outside 0 to 20 ends here, and the message is the bare index, for
                // example "21".
                throw new IllegalStateException(Integer.toString(methodIndex));
        }
    }

    public List<? extends IMetaProperty> getProperties()
    {
        return properties;
    }

    /**
     * Properties 0, 1 and 2 read year, month and day, and each int is wrapped with asNum.
     */
    public Object getPropertyN(int propertyIndex, Object receiver, IBslProcess process)
    {
        final Object date = receiver;
        switch (propertyIndex)
        {
            case 0:
                return MetaUtils.asNum(delegate.extractYear(date));
            case 1:
                return MetaUtils.asNum(delegate.extractMonth(date));
            case 2:
                return MetaUtils.asNum(delegate.extractDay(date));
            default:
                throw new IllegalStateException(Integer.toString(propertyIndex));
        }
    }

    public void setPropertyN(int propertyIndex, Object receiver, Object value, IBslProcess process)
    {
        // This method throws for every index, so no property can be written through this object.
        throw new IllegalStateException(Integer.toString(propertyIndex));
    }

    public Object create(IG5Type type, int constructorIndex, Object[] args, IBslProcess process)
    {
        switch (constructorIndex)
        {
            case 0:
                // Each asInt call is given its argument's position, 0, 1 and 2, as the second
                // value.
                return delegate.create(MetaUtils.asInt(args[0], 0), MetaUtils.asInt(args[1], 1), MetaUtils.asInt(args[2], 2));
            case 1:
                return delegate.parse((String) args[0]);
            default:
                throw new IllegalStateException(Integer.toString(constructorIndex));
        }
    }

    public List<? extends IMetaConstructor> getConstructors()
    {
        return constructors;
    }

    /**
     * These overrides pass the same lists to MetaObjectBase under the raw Collection type.
     */
    @Override
    public Collection getMetaConstructors()
    {
        return getConstructors();
    }

    @Override
    public Collection getPermanentMetaProperties()
    {
        return getProperties();
    }

    @Override
    public Collection getPermanentMetaMethods()
    {
        return getMethods();
    }

    @Override
    public Collection getStaticMetaMethods()
    {
        return getStaticMethods();
    }

}
