/*
 * Provides mutating map operations for MapOperations on G5Map: creation, copying, insertion,
 * removal, clearing, and indexed get and set. The overrides that take a map cast it to G5Map and
 * forward to typed methods. The mutating methods run inside CollectionOperations.callSafely or
 * runSafely, so a concurrent modification surfaces as a BSL error. Indexed reads reuse
 * MapReadOperations.getOrThrow, so a missing key fails the same way as for read-only maps, and
 * indexed writes go through insert.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableMap;
import com.e1c.g5rt.types.collections.impl.G5KeyAndValue;
import com.e1c.g5rt.types.collections.impl.G5Map;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.engine.corelib.collections.MapOperations;

public final class MapWriteOperations implements MapOperations
{
	/**
	 * Shared instance; the class keeps no state.
	 */
	public static final MapWriteOperations MAP_WRITE_OPERATIONS = new MapWriteOperations();

	public G5Map createMap( IG5Type keyType )
	{
		return G5Map.init( ( G5GenType )keyType );
	}

	/**
	 * Produces a G5Map from source.asMap(), whereas MapReadOperations.copyReadableMap yields an
	 * IG5ReadableMap.
	 */
	public G5Map copyMap( IG5Type keyType, IG5ReadableMap source )
	{
		return G5Map.copy( ( G5GenType )keyType, source.asMap() );
	}

	public void clear( G5Map map )
	{
		// Clearing is void, so it uses runSafely instead of callSafely.
		CollectionOperations.runSafely( map::clear );
	}

	public Object remove( G5Map map, Object key )
	{
		return CollectionOperations.callSafely( () -> map.remove( key ) );
	}

	public boolean removePair( G5Map map, Object key, Object value )
	{
		return CollectionOperations.callSafely( () -> map.remove( key, value ) );
	}

	public Object insert( G5Map map, Object key, Object value )
	{
		return CollectionOperations.callSafely( () -> map.insert( key, value ) );
	}

	public Object insertEntry( G5Map map, G5KeyAndValue entry )
	{
		return CollectionOperations.callSafely( () -> map.insert( entry ) );
	}

	public void insertAll( G5Map map, IG5ReadableMap entries )
	{
		CollectionOperations.runSafely( () -> map.insertAll( entries ) );
	}

	public Object insertIfAbsent( G5Map map, Object key, Object value )
	{
		return CollectionOperations.callSafely( () -> map.insertIfAbsent( key, value ) );
	}

	public Object insertIfAbsentEntry( G5Map map, G5KeyAndValue entry )
	{
		return CollectionOperations.callSafely( () -> map.insertIfAbsent( entry ) );
	}

	public Object getByKey( G5Map map, Object key, IBslProcess context )
	{
		return MapReadOperations.getOrThrow( map, key, context );
	}

	/**
	 * Indexed assignment discards the value that insert returns.
	 */
	public void set( G5Map map, Object key, Object value )
	{
		insert( map, key, value );
	}

	/**
	 * The map argument must be a G5Map; otherwise the cast throws ClassCastException before any
	 * write.
	 */
	@Override
	public void indexSet( Object map, Object key, Object value )
	{
		set( ( G5Map )map, key, value );
	}

	/**
	 * A missing key raises the map_has_no_value_for_key BSL error through getOrThrow.
	 */
	@Override
	public Object indexGet( Object map, Object key, IBslProcess context )
	{
		return getByKey( ( G5Map )map, key, context );
	}

	@Override
	public Object putEntryIfAbsent( Object map, G5KeyAndValue entry )
	{
		return insertIfAbsentEntry( ( G5Map )map, entry );
	}

	@Override
	public Object putIfAbsent( Object map, Object key, Object value )
	{
		return insertIfAbsent( ( G5Map )map, key, value );
	}

	@Override
	public void putAll( Object map, IG5ReadableMap entries )
	{
		insertAll( ( G5Map )map, entries );
	}

	@Override
	public Object putEntry( Object map, G5KeyAndValue entry )
	{
		return insertEntry( ( G5Map )map, entry );
	}

	@Override
	public Object put( Object map, Object key, Object value )
	{
		return insert( ( G5Map )map, key, value );
	}

	@Override
	public boolean removeEntry( Object map, Object key, Object value )
	{
		return removePair( ( G5Map )map, key, value );
	}

	@Override
	public Object removeKey( Object map, Object key )
	{
		return remove( ( G5Map )map, key );
	}

	@Override
	public void clearEntries( Object map )
	{
		clear( ( G5Map )map );
	}

	@Override
	public Object copyFromMap( IG5Type keyType, IG5ReadableMap source )
	{
		return copyMap( keyType, source );
	}

	/**
	 * The G5Map from createMap is returned typed as Object, as the interface declares.
	 */
	@Override
	public Object createEmpty( IG5Type keyType )
	{
		return createMap( keyType );
	}

}
