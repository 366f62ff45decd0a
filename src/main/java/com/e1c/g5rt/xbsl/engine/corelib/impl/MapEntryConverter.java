/*
 * Creates and reads key-value pair objects for the MapEntryOperations contract. The untyped
 * overrides cast their pair argument to G5KeyAndValue and delegate to the typed helpers.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.impl.G5KeyAndValue;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.engine.corelib.MapEntryOperations;

public final class MapEntryConverter
		implements MapEntryOperations
{
	/**
	 * Typed as the interface; the private constructor leaves this the only instance.
	 */
	public static final MapEntryOperations INSTANCE = new MapEntryConverter();

	private MapEntryConverter()
	{
	}

	public G5KeyAndValue<Object, Object> createEntry(IG5Type type, Object key, Object value)
	{
		// The type must be a G5GenType or the cast throws ClassCastException; the pair stores that
		// type with the key and value.
		return new G5KeyAndValue<>((G5GenType)type, key, value);
	}

	public Object getKey(G5KeyAndValue<Object, Object> pair)
	{
		return pair.getKey();
	}

	public Object getValue(G5KeyAndValue<Object, Object> pair)
	{
		return pair.getValue();
	}

	public String getPresentation(G5KeyAndValue<Object, Object> pair, IBslProcess process)
	{
		// Each side is rendered by the process and joined by '->', so key presentation K and value
		// presentation V give K->V with no spaces.
		return process.toString(pair.getKey()) + "->" + process.toString(pair.getValue());
	}

	// Untyped entry points of MapEntryOperations delegating to the typed methods above
	@Override
	public Object create(IG5Type type, Object key, Object value)
	{
		return createEntry(type, key, value);
	}

	@Override
	public String presentation(Object pair, IBslProcess process)
	{
		return getPresentation((G5KeyAndValue)pair, process);
	}

	@Override
	public Object value(Object pair)
	{
		return getValue((G5KeyAndValue)pair);
	}

	@Override
	public Object key(Object pair)
	{
		return getKey((G5KeyAndValue)pair);
	}

}
