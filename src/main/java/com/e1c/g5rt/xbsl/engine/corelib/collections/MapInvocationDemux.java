/*
 * Runtime counterpart of MapCompileMeta that routes calls on a map value to a MapOperations object
 * supplied by the caller. It builds its method and constructor lists from the compile-time
 * instance, so the numeric index passed to callMethodN or create is a position in MapCompileMeta's
 * lists. Results that may be null are passed through MetaUtils.nullToUndef, and methods with no
 * result return null. Index reads and writes go straight to MapOperations.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableMap;
import com.e1c.g5rt.types.collections.impl.G5KeyAndValue;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IndexOperatorInfo;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.MetaUtils;

import java.util.Collection;
import java.util.List;

/**
 * Invocation demultiplexer for type `Map`: dispatches method, constructor and
 * index calls to {@link MapOperations}.
 */
public final class MapInvocationDemux extends MetaObjectBase
	implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux
{
	private final List<IMetaMethod> methods;
	private final List<IMetaConstructor> constructors;

	private final MapOperations operations;

	public MapInvocationDemux(MapOperations operations)
	{
		this.operations = operations;
		// Built from MapCompileMeta's list, so position i here is served by case i in callMethodN.
		this.methods = this.createMethodsList(0, MapCompileMeta.instance.getMetaMethods());
		this.constructors = this.createConstructorList(MapCompileMeta.instance);
	}

	@Override
	public G5TypeSpec owner()
	{
		return MapCompileMeta.type;
	}

	public List<? extends IMetaMethod> getMethods()
	{
		return methods;
	}

	/**
	 * value is the map being called on; args holds the arguments of the overload already chosen by
	 * index, so each case reads exactly as many entries as that overload declares.
	 */
	public Object callMethodN(final int methodIdx, final Object value, final Object[] args, final IBslProcess process)
	{
		final Object map = value;
		switch(methodIdx)
		{
			case 0: // Clear()
				this.operations.clearEntries(map);
				break;
			case 1: // Remove(Key)
				// A null result from removeKey becomes the Undefined value that the compile-time
				// return set (ValueType or Undefined) allows.
				return MetaUtils.nullToUndef(this.operations.removeKey(map, args[0]));
			case 2: // Remove(Key, Value)
				return this.operations.removeEntry(map, args[0], args[1]);
			case 3: // Insert(Key, Value)
				return MetaUtils.nullToUndef(this.operations.put(map, args[0], args[1]));
			case 4: // Insert(KeyAndValue)
				// The cast to G5KeyAndValue throws ClassCastException if args[0] is not one; case
				// 5 casts the same way to IG5ReadableMap.
				return MetaUtils.nullToUndef(this.operations.putEntry(map, (G5KeyAndValue) args[0]));
			case 5: // InsertAll(Map)
				this.operations.putAll(map, (IG5ReadableMap) args[0]);
				break;
			case 6: // InsertIfAbsent(Key, Value)
				// Returned without nullToUndef; the compile-time return set for both
				// InsertIfAbsent forms is ValueType alone.
				return this.operations.putIfAbsent(map, args[0], args[1]);
			case 7: // InsertIfAbsent(KeyAndValue)
				return this.operations.putEntryIfAbsent(map, (G5KeyAndValue) args[0]);
			default:
				// Reached only when the index is outside 0 to 7, that is, when this switch and
				// MapCompileMeta's list are out of step.
				throw new IllegalStateException(Integer.toString(methodIdx));
		}
		// Only Clear and InsertAll reach here, and they have no result.
		return null;
	}

	@Override
	public IndexOperatorInfo getIndexOperatorInfo()
	{
		return MapCompileMeta.indexInfo;
	}

	@Override
	public Object indexGet(Object source, Object index, IBslProcess process)
	{
		return this.operations.indexGet(source, index, process);
	}

	@Override
	public void indexSet(Object source, Object index, Object value, IBslProcess process)
	{
		// Unlike indexGet, the process is not passed on to MapOperations.
		this.operations.indexSet(source, index, value);
	}

	/**
	 * The requested type goes to MapOperations unchanged; constructorIdx 0 and 1 follow the order
	 * of MapCompileMeta.buildMetaConstructors.
	 */
	public Object create(IG5Type type, int constructorIdx, Object[] args, IBslProcess process)
	{
		switch(constructorIdx)
		{
			case 0: // Map()
				return this.operations.createEmpty(type);
			case 1: // Map(Map)
				return this.operations.copyFromMap(type, (IG5ReadableMap) args[0]);
			default:
				throw new IllegalStateException(Integer.toString(constructorIdx));
		}
	}

	public List<? extends IMetaConstructor> getConstructors()
	{
		return constructors;
	}

	@Override
	public Collection getMetaConstructors()
	{
		return getConstructors();
	}

	@Override
	public Collection getPermanentMetaMethods()
	{
		return getMethods();
	}
}
