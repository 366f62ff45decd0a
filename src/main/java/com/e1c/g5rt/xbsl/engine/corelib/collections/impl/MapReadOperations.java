/*
 * Provides read-side map operations for MapQueries on IG5ReadableMap: lookups, key, value and
 * entry containment, key and value views, iteration, copying and text rendering. All the overrides
 * but copyFromMap cast their Object argument and forward to typed methods. Those methods wrap the
 * map call in CollectionOperations.callSafely, so a concurrent modification becomes a BSL error.
 * There are three lookup styles: getOrThrow raises a BSL error when get yields null,
 * getOrUndefined substitutes the Undefined value, and getOrDefault substitutes the caller's
 * default. MapWriteOperations reuses getOrThrow for indexed reads of mutable maps.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableCollection;
import com.e1c.g5rt.types.collections.iface.IG5ReadableMap;
import com.e1c.g5rt.types.collections.iface.IG5ReadableSet;
import com.e1c.g5rt.types.collections.impl.G5KeyAndValue;
import com.e1c.g5rt.types.collections.impl.G5ReadableMap;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalStateBslException;
import com.e1c.g5rt.xbsl.engine.corelib.collections.MapQueries;
import com.e1c.g5rt.xbsl.engine.corelib.impl.IMessageList;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

public final class MapReadOperations implements MapQueries
{
	/**
	 * Shared instance; the class keeps no state.
	 */
	public static final MapReadOperations MAP_READ_OPERATIONS = new MapReadOperations();

	/**
	 * Only the key type is passed, cast to G5GenType, and the entries are read through
	 * source.asMap().
	 */
	public IG5ReadableMap copyReadableMap( IG5Type keyType, IG5ReadableMap source )
	{
		return G5ReadableMap.copy( ( G5GenType )keyType, source.asMap() );
	}

	public int countEntries( IG5ReadableMap source )
	{
		return CollectionOperations.callSafely( source::size );
	}

	public boolean isEmptyMap( IG5ReadableMap source )
	{
		return CollectionOperations.callSafely( source::isEmpty );
	}

	/**
	 * The context is used to render the key in the missing-key message.
	 */
	public Object getOrFail( IG5ReadableMap map, Object key, IBslProcess context )
	{
		return getOrThrow( map, key, context );
	}

	/**
	 * A missing key yields UndefinedG5Type.VALUE_INSTANCE instead of an error.
	 */
	public Object getOrUndefined( IG5ReadableMap map, Object key )
	{
		return CollectionOperations.callSafely( () -> map.getOrDefault( key, UndefinedG5Type.VALUE_INSTANCE ) );
	}

	/**
	 * When getOrDefault finds no entry for key, defaultValue is returned as given.
	 */
	public Object getOrDefault( IG5ReadableMap map, G5TypeSet valueTypes, Object key,
		Object defaultValue )
	{
		return CollectionOperations.callSafely( () -> map.getOrDefault( key, defaultValue ) );
	}

	public boolean containsPair( IG5ReadableMap map, Object key, Object value )
	{
		return CollectionOperations.callSafely( () -> map.contains( key, value ) );
	}

	public boolean containsValue( IG5ReadableMap map, Object value )
	{
		return CollectionOperations.callSafely( () -> map.containsValue( value ) );
	}

	public boolean containsKey( IG5ReadableMap map, Object key )
	{
		return CollectionOperations.callSafely( () -> map.containsKey( key ) );
	}

	/**
	 * Only the call to keys() is wrapped; later iteration over the returned set is outside this
	 * translation.
	 */
	public IG5ReadableSet getKeys( IG5ReadableMap map )
	{
		return CollectionOperations.callSafely( map::keys );
	}

	public IG5ReadableCollection getValues( IG5ReadableMap map )
	{
		return CollectionOperations.callSafely( map::values );
	}

	/**
	 * Same result as getOrFail; indexGet reaches the map through here.
	 */
	public Object getOrFailChecked( IG5ReadableMap map, Object key, IBslProcess context )
	{
		return getOrFail( map, key, context );
	}

	public Iterator< G5KeyAndValue > entryIterator( IG5ReadableMap map )
	{
		// Only creating the iterator is wrapped; a ConcurrentModificationException thrown later by
		// its next() is not translated here.
		return CollectionOperations.callSafely( map::iterator );
	}

	/**
	 * Renders the entries as {key: value, ...} with ", " between entries, and an empty map gives
	 * "{}". For example, one entry whose key and value render as 1 and 2 gives "{1: 2}". The try
	 * covers the whole loop, so a modification during iteration discards the partial text.
	 */
	public String formatEntries( IG5ReadableMap<?, ?> map, IBslProcess bslProcess )
	{
		try
		{
			StringBuilder builder = new StringBuilder();
			builder.append( "{" );
			boolean first = true;
			for( G5KeyAndValue elem : map )
			{
				if( !first )
				{
					builder.append( ", " );
				}
				else
				{
					first = false;
				}

				// Keys and values are each compared by reference with the map itself, and a match
				// prints the map_this_map placeholder instead of recursing.
				if( elem.getKey() == map )
				{
					builder.append( IMessageList.Messages.map_this_map() );
				}
				else
				{
					builder.append( bslProcess.toString( elem.getKey() ) );
				}

				builder.append( ": " );

				if( elem.getValue() == map )
				{
					builder.append( IMessageList.Messages.map_this_map() );
				}
				else
				{
					builder.append( bslProcess.toString( elem.getValue() ) );
				}
			}
			builder.append( "}" );

			return builder.toString();
		}
		catch( ConcurrentModificationException e )
		{
			throw new IllegalStateBslException( IMessageList.Messages.concurrent_modification_exception(), e );
		}
	}

	/**
	 * Passes the builder a per-entry callback that performs the same self-reference substitution
	 * as formatEntries.
	 */
	public void appendEntries( IG5ReadableMap map, IDebugStringBuilder builder )
	{
		builder.appendItems( map, "{", "}", ",", ( k, b ) -> {
			G5KeyAndValue elem = ( G5KeyAndValue )k;
			if( elem.getKey() == map )
			{
				b.append( IMessageList.Messages.map_this_map() );
			}
			else
			{
				// The (Object) cast fixes which append overload the builder uses.
				b.append( ( Object )elem.getKey() );
			}
			b.append( ": " );
			if( elem.getValue() == map )
			{
				b.append( IMessageList.Messages.map_this_map() );
			}
			else
			{
				b.append( ( Object )elem.getValue() );
			}
		} );
	}

	// A missing key is reported as a BSL error
	protected static Object getOrThrow( IG5ReadableMap map, Object key, IBslProcess context )
	{
		// A null from get is treated as a missing key; only a non-null result is returned.
		Object result = CollectionOperations.callSafely( () -> map.get( key ) );
		if( result != null )
		{
			return result;
		}

		// The key is rendered through the process only on the failure path, so the message shows
		// its BSL text.
		String keyPresentation = context.toString( key );

		throw new IllegalArgumentBslException( IMessageList.Messages.map_has_no_value_for_key( keyPresentation ) );
	}

	/**
	 * The overrides below cast to IG5ReadableMap (copyFromMap aside), so a non-map argument throws
	 * ClassCastException.
	 */
	@Override
	public void appendDebugString( Object map, IDebugStringBuilder builder )
	{
		appendEntries( ( IG5ReadableMap )map, builder );
	}

	@Override
	public String toBslString( Object map, IBslProcess bslProcess )
	{
		return formatEntries( ( IG5ReadableMap )map, bslProcess );
	}

	@Override
	public Iterator iterator( Object map )
	{
		return entryIterator( ( IG5ReadableMap )map );
	}

	@Override
	public Object indexGet( Object map, Object key, IBslProcess context )
	{
		return getOrFailChecked( ( IG5ReadableMap )map, key, context );
	}

	@Override
	public IG5ReadableCollection values( Object map )
	{
		return getValues( ( IG5ReadableMap )map );
	}

	@Override
	public IG5ReadableSet keys( Object map )
	{
		return getKeys( ( IG5ReadableMap )map );
	}

	@Override
	public boolean hasValue( Object map, Object value )
	{
		return containsValue( ( IG5ReadableMap )map, value );
	}

	@Override
	public boolean hasKey( Object map, Object key )
	{
		return containsKey( ( IG5ReadableMap )map, key );
	}

	@Override
	public boolean hasEntry( Object map, Object key, Object value )
	{
		return containsPair( ( IG5ReadableMap )map, key, value );
	}

	@Override
	public Object getWithDefault( Object map, G5TypeSet valueTypes, Object key, Object defaultValue )
	{
		return getOrDefault( ( IG5ReadableMap )map, valueTypes, key, defaultValue );
	}

	@Override
	public Object tryGet( Object map, Object key )
	{
		return getOrUndefined( ( IG5ReadableMap )map, key );
	}

	@Override
	public Object getValue( Object map, Object key, IBslProcess context )
	{
		return getOrFail( ( IG5ReadableMap )map, key, context );
	}

	@Override
	public boolean isEmpty( Object map )
	{
		return isEmptyMap( ( IG5ReadableMap )map );
	}

	@Override
	public int size( Object map )
	{
		return countEntries( ( IG5ReadableMap )map );
	}

	@Override
	public Object copyFromMap( IG5Type keyType, IG5ReadableMap source )
	{
		return copyReadableMap( keyType, source );
	}

}
