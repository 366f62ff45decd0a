/*
 * Answers generic collection queries (size, emptiness, single item, containment) on
 * IG5ReadableCollection. It also provides the shared helpers that the array, map and set operation
 * classes use to turn a ConcurrentModificationException into an IllegalStateBslException. The
 * overrides cast their Object argument and forward to typed methods, which wrap the collection
 * call in callSafely. formatItems builds the BSL text for arrays and sets, and the caller chooses
 * the brackets.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections.impl;

import com.e1c.g5rt.types.collections.iface.IG5Iterable;
import com.e1c.g5rt.types.collections.iface.IG5ReadableCollection;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalStateBslException;
import com.e1c.g5rt.xbsl.engine.corelib.collections.CollectionQueries;
import com.e1c.g5rt.xbsl.engine.corelib.impl.IMessageList;

import java.util.ConcurrentModificationException;

import java8.util.function.Supplier;

public final class CollectionOperations implements CollectionQueries
{
	/**
	 * Shared instance; the class keeps no state.
	 */
	public static final CollectionOperations COLLECTION_OPERATIONS = new CollectionOperations();

	public int countItems( IG5ReadableCollection collection )
	{
		return callSafely( collection::size );
	}

	public boolean isEmptyCollection( IG5ReadableCollection collection )
	{
		return callSafely( collection::isEmpty );
	}

	/**
	 * An IllegalStateException from single() is taken to mean a wrong item count. The message
	 * shows collection.size(), for example 0 for an empty collection or 3 for a three-item one.
	 */
	public Object getSingle( IG5ReadableCollection collection )
	{
		try
		{
			return callSafely( collection::single );
		}
		catch( IllegalStateException e )
		{
			throw new IllegalStateBslException(
				IMessageList.Messages.collection_contains__0__items( collection.size() ), e );
		}
	}

	public boolean containsItem( IG5ReadableCollection collection, Object item )
	{
		return callSafely( () -> collection.contains( item ) );
	}

	/**
	 * Unlike the array variant, this takes no ordered flag.
	 */
	public boolean containsAllItems( IG5ReadableCollection collection, IG5Iterable items )
	{
		return callSafely( () -> collection.containsAll( items ) );
	}

	// A concurrent modification is reported as a BSL error
	protected static <T> T callSafely( Supplier<T> action )
	{
		try
		{
			// Only ConcurrentModificationException is translated, and every other runtime
			// exception propagates unchanged. This lets getSingle and the array helpers catch
			// their own cases around the call.
			return action.get();
		}
		catch( ConcurrentModificationException e )
		{
			throw new IllegalStateBslException( IMessageList.Messages.concurrent_modification_exception(), e );
		}
	}

	/**
	 * Void counterpart of callSafely, used for calls such as clear and insertAll.
	 */
	protected static void runSafely( Action action )
	{
		try
		{
			action.doAction();
		}
		catch( ConcurrentModificationException e )
		{
			throw new IllegalStateBslException( IMessageList.Messages.concurrent_modification_exception(), e );
		}
	}

	// An element that is the collection itself is shown by a placeholder
	protected static String formatItems( IG5ReadableCollection collection, IBslProcess bslProcess,
		String prefix, String postfix )
	{
		// The whole loop sits in one try, so a modification detected mid-iteration discards the
		// partial text and raises the BSL error.
		try
		{
			StringBuilder builder = new StringBuilder();
			builder.append( prefix );
			// The first flag suppresses the separator before the opening element: three elements
			// give prefix, e1, ", ", e2, ", ", e3, postfix. An empty collection gives only prefix
			// and postfix, such as "[]".
			boolean first = true;
			for( Object elem : collection )
			{
				if( !first )
				{
					builder.append( ", " );
				}
				else
				{
					first = false;
				}

				// This is a reference comparison, so an equal but distinct collection is still
				// rendered by bslProcess.
				if( elem == collection )
				{
					builder.append( IMessageList.Messages.array_this_collection() );
				}
				else
				{
					builder.append( bslProcess.toString( elem ) );
				}
			}
			builder.append( postfix );

			return builder.toString();
		}
		catch( ConcurrentModificationException e )
		{
			throw new IllegalStateBslException( IMessageList.Messages.concurrent_modification_exception(), e );
		}
	}

	/**
	 * The overrides cast to IG5ReadableCollection, so a non-collection argument throws
	 * ClassCastException.
	 */
	@Override
	public boolean containsAll( Object collection, IG5Iterable items )
	{
		return containsAllItems( ( IG5ReadableCollection )collection, items );
	}

	@Override
	public boolean contains( Object collection, Object item )
	{
		return containsItem( ( IG5ReadableCollection )collection, item );
	}

	@Override
	public Object single( Object collection )
	{
		return getSingle( ( IG5ReadableCollection )collection );
	}

	@Override
	public boolean isEmpty( Object collection )
	{
		return isEmptyCollection( ( IG5ReadableCollection )collection );
	}

	@Override
	public int size( Object collection )
	{
		return countItems( ( IG5ReadableCollection )collection );
	}

	/**
	 * Void callback for runSafely and the runWith helpers in ArrayOperations, since Supplier must
	 * return a value.
	 */
	protected interface Action
	{
		void doAction();
	}
}
