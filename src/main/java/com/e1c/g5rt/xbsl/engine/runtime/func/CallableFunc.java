/*
 * Lets one callable object serve every fixed-arity function and procedure interface it extends.
 * Each eval and execute default forwards its arguments to the variadic call, and execute discards
 * the result. Implementers supply only call and getGenericType, and the reported value type is the
 * generic function type.
 */
package com.e1c.g5rt.xbsl.engine.runtime.func;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.vals.IG5FuncVal;
import com.e1c.g5rt.types.vals.func.IG5Func;
import com.e1c.g5rt.types.vals.func.IG5Func2;
import com.e1c.g5rt.types.vals.func.IG5Func3;
import com.e1c.g5rt.types.vals.func.IG5Func4;
import com.e1c.g5rt.types.vals.func.IG5Proc;
import com.e1c.g5rt.types.vals.func.IG5Proc2;
import com.e1c.g5rt.types.vals.func.IG5Proc3;
import com.e1c.g5rt.types.vals.func.IG5Proc4;

public interface CallableFunc extends IG5FuncVal, IG5Func, IG5Func2, IG5Func3, IG5Func4, IG5Proc, IG5Proc2, IG5Proc3, IG5Proc4
{
	@Override
	public default Object eval(Object p)
	{
		return call(p);
	}

	public default void execute(Object p)
	{
		call(p);
	}

	@Override
	public default Object eval(Object p1, Object p2)
	{
		return call(p1, p2);
	}

	public default void execute(Object p1, Object p2)
	{
		call(p1, p2);
	}

	public default Object eval(Object p1, Object p2, Object p3)
	{
		return call(p1, p2, p3);
	}

	public default void execute(Object p1, Object p2, Object p3)
	{
		call(p1, p2, p3);
	}

	public default Object eval(Object p1, Object p2, Object p3, Object p4)
	{
		return call(p1, p2, p3, p4);
	}

	public default void execute(Object p1, Object p2, Object p3, Object p4)
	{
		call(p1, p2, p3, p4);
	}

	/**
	 * Every arity ends here, so an implementation receives the caller's arguments as one array in
	 * their original order.
	 */
	@Override
	public Object call(Object... rparams);

	public G5GenType getGenericType();

	@Override
	public default IG5Type getG5Type()
	{
		return getGenericType();
	}
}
