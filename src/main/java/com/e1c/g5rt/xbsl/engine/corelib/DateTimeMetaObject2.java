/*
 * Dispatches script calls on a date-time value to a DateTimeOperations delegate by numeric index.
 * The constructor builds method, static-method, property and constructor lists from
 * DateTimeMetaObject.INSTANCE. callMethodN, getPropertyN and create switch on an index and forward
 * the receiver and the unpacked arguments to the delegate. Integer arguments are converted with
 * MetaUtils.asInt and numeric results wrapped with MetaUtils.asNum. ZoneId and LocalDate arguments
 * come from the threeten backport, and any index with no case raises IllegalStateException.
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

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

public final class DateTimeMetaObject2
		extends MetaObjectBase
		implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux {

	private final List<IMetaMethod> methods;
	private final List<IMetaMethod> staticMethods;
	private final List<IMetaProperty> properties;
	private final List<IMetaConstructor> constructors;
	/**
	 * All date-time logic is in the delegate; this class only maps indexes to its methods and
	 * converts the values passed in and out.
	 */
	private final DateTimeOperations delegate;

	public DateTimeMetaObject2(DateTimeOperations delegate) {
		this.delegate = delegate;
		// The offsets 0 and 35 must match callMethodN: cases 0 to 34 serve instance methods and
		// case 35 the static one, so shifting either offset without renumbering the cases sends
		// calls to the wrong method.
		this.methods = createMethodsList(0, DateTimeMetaObject.INSTANCE.getMethods());
		// static method indexes follow the instance method indexes
		this.staticMethods = createMethodsList(35, DateTimeMetaObject.INSTANCE.getStaticMethods());
		this.properties = createPropertiesList(DateTimeMetaObject.INSTANCE);
		this.constructors = createConstructorList(DateTimeMetaObject.INSTANCE);
	}

	@Override
	public G5TypeSpec owner() {
		return DateTimeMetaObject.typeSpec;
	}

	public List<? extends IMetaMethod> getMethods() {
		return methods;
	}

	public List<? extends IMetaMethod> getStaticMethods() {
		return staticMethods;
	}

	/**
	 * The cases run as readers (0 and 1), then begin and end boundaries (2 to 15), adders (16 to
	 * 22), setters (23 to 30) and conversions (31 to 34). Arguments are read by position with no
	 * length check.
	 */
	public Object callMethodN(int methodIndex, Object receiver, Object[] args, IBslProcess process) {
		final Object dateTime = receiver;
		switch (methodIndex) {
			case 0:
				// Only this day-of-year result is wrapped with asNum; every other case returns the
				// delegate's value unchanged.
				return MetaUtils.asNum(delegate.getDayOfYear(dateTime));
			case 1:
				return delegate.getWeekday(dateTime);
			case 2:
				return delegate.truncateToSecond(dateTime);
			case 3:
				return delegate.endOfSecond(dateTime);
			case 4:
				return delegate.beginOfMinute(dateTime);
			case 5:
				return delegate.endOfMinute(dateTime);
			case 6:
				return delegate.beginOfHour(dateTime);
			case 7:
				return delegate.endOfHour(dateTime);
			case 8:
				return delegate.beginOfDay(dateTime);
			case 9:
				return delegate.endOfDay(dateTime);
			case 10:
				return delegate.beginOfMonth(dateTime);
			case 11:
				return delegate.endOfMonth(dateTime);
			case 12:
				return delegate.beginOfQuarter(dateTime);
			case 13:
				return delegate.endOfQuarter(dateTime);
			case 14:
				return delegate.beginOfYear(dateTime);
			case 15:
				return delegate.endOfYear(dateTime);
			case 16:
				// The second value given to asInt is the argument's position in args, here 0.
				return delegate.addYears(dateTime, MetaUtils.asInt(args[0], 0));
			case 17:
				return delegate.addMonths(dateTime, MetaUtils.asInt(args[0], 0));
			case 18:
				return delegate.addDays(dateTime, MetaUtils.asInt(args[0], 0));
			case 19:
				return delegate.addHours(dateTime, MetaUtils.asInt(args[0], 0));
			case 20:
				return delegate.addMinutes(dateTime, MetaUtils.asInt(args[0], 0));
			case 21:
				return delegate.addSeconds(dateTime, MetaUtils.asInt(args[0], 0));
			case 22:
				return delegate.addMilliseconds(dateTime, MetaUtils.asInt(args[0], 0));
			case 23:
				return delegate.setYear(dateTime, MetaUtils.asInt(args[0], 0));
			case 24:
				// The cast throws ClassCastException if args[0] is not a DayOfWeekG5Enum; args[1]
				// is passed on without conversion.
				return delegate.ofWeekday(dateTime, (DayOfWeekG5Enum) args[0], args[1]);
			case 25:
				return delegate.setMonth(dateTime, MetaUtils.asInt(args[0], 0));
			case 26:
				return delegate.setDay(dateTime, MetaUtils.asInt(args[0], 0));
			case 27:
				return delegate.setHour(dateTime, MetaUtils.asInt(args[0], 0));
			case 28:
				return delegate.setMinute(dateTime, MetaUtils.asInt(args[0], 0));
			case 29:
				return delegate.setSecond(dateTime, MetaUtils.asInt(args[0], 0));
			case 30:
				return delegate.setMilliseconds(dateTime, MetaUtils.asInt(args[0], 0));
			case 31:
				// args[0] must be a threeten ZoneId, or the cast throws ClassCastException.
				return delegate.toInstant(dateTime, (ZoneId) args[0]);
			case 32:
				// Cases 32 and 33 call two format overloads: one takes a pattern string from
				// args[0], the other takes only the process.
				return delegate.format(dateTime, (String) args[0], process);
			case 33:
				return delegate.format(dateTime, process);
			case 34:
				return delegate.toString(dateTime);
			case 35:
				// This static method ignores the receiver and converts args[0].
				return delegate.fromObject(args[0], process);
			default:
				throw new IllegalStateException(Integer.toString(methodIndex));
		}
	}

	public List<? extends IMetaProperty> getProperties() {
		return properties;
	}

	/**
	 * Properties 0 to 6 are numeric parts wrapped with asNum, while 7 and 8 return the delegate's
	 * date and time objects directly.
	 */
	public Object getPropertyN(int propertyIndex, Object receiver, IBslProcess process) {
		final Object dateTime = receiver;
		switch (propertyIndex) {
			case 0:
				return MetaUtils.asNum(delegate.getYear(dateTime));
			case 1:
				return MetaUtils.asNum(delegate.getMonth(dateTime));
			case 2:
				return MetaUtils.asNum(delegate.getDay(dateTime));
			case 3:
				return MetaUtils.asNum(delegate.getHour(dateTime));
			case 4:
				return MetaUtils.asNum(delegate.getMinute(dateTime));
			case 5:
				return MetaUtils.asNum(delegate.getSecond(dateTime));
			case 6:
				return MetaUtils.asNum(delegate.getMillisecond(dateTime));
			case 7:
				return delegate.getDate(dateTime);
			case 8:
				return delegate.getTime(dateTime);
			default:
				throw new IllegalStateException(Integer.toString(propertyIndex));
		}
	}

	public void setPropertyN(int propertyIndex, Object receiver, Object value, IBslProcess process) {
		// This method throws for every index, so all properties are read-only through this object.
		throw new IllegalStateException(Integer.toString(propertyIndex));
	}

	public Object create(IG5Type type, int constructorIndex, Object[] args, IBslProcess process) {
		switch (constructorIndex) {
			case 0:
				return delegate.parse((String) args[0]);
			case 1:
				// Constructor 1 builds from three integers, and constructor 2 builds from seven,
				// each passed to asInt with its position 0 to 6.
				return delegate.createFromDate(MetaUtils.asInt(args[0], 0), MetaUtils.asInt(args[1], 1), MetaUtils.asInt(args[2], 2));
			case 2:
				return delegate.create(MetaUtils.asInt(args[0], 0), MetaUtils.asInt(args[1], 1), MetaUtils.asInt(args[2], 2),
						MetaUtils.asInt(args[3], 3), MetaUtils.asInt(args[4], 4), MetaUtils.asInt(args[5], 5),
						MetaUtils.asInt(args[6], 6));
			case 3:
				// args[0] must be a threeten LocalDate, and args[1] is passed on as it is.
				return delegate.combine((LocalDate) args[0], args[1]);
			default:
				throw new IllegalStateException(Integer.toString(constructorIndex));
		}
	}

	public List<? extends IMetaConstructor> getConstructors() {
		return constructors;
	}

	/**
	 * These overrides pass the prebuilt lists to MetaObjectBase under the raw Collection type.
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
		return getMethods();
	}

	@Override
	public Collection getStaticMetaMethods() {
		return getStaticMethods();
	}

}
