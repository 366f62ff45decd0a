/*
 * Adapts untyped calls from ArrayQueryOperations to IG5ReadableArray. All the overrides but
 * copyFromIterable cast their Object argument and forward to a typed public method. Most typed
 * methods then run the array call through CollectionOperations.callSafely, so a
 * ConcurrentModificationException surfaces as a BSL error. callWithIndex and callWithBounds
 * additionally turn index and range failures into BSL exceptions that report the failing index or
 * bounds. A skipped optional length or end argument is resolved to the array size before the range
 * call is made.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Array;
import com.e1c.g5rt.types.collections.iface.IG5Iterable;
import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;
import com.e1c.g5rt.types.collections.impl.G5ReadableArray;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;
import com.e1c.g5rt.xbsl.api.Skipped;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalStateBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IndexOutOfBoundsBslException;
import com.e1c.g5rt.xbsl.engine.corelib.collections.ArrayQueryOperations;
import com.e1c.g5rt.xbsl.engine.corelib.impl.IMessageList;
import com.e1c.g5rt.xbsl.utils.helpers.BslParametersHelper;
import com.e1c.g5rt.xbsl.utils.runtime.RuntimeMetaObject;

import java8.util.function.Supplier;

public final class ArrayOperations implements ArrayQueryOperations
{
	/**
	 * Shared instance; the class has no instance fields.
	 */
	public static final ArrayOperations ARRAY_OPERATIONS = new ArrayOperations();

	/**
	 * The element type is cast to G5GenType, so a type of any other class makes the cast throw
	 * ClassCastException.
	 */
	public IG5ReadableArray copyArray( IG5Type elementType, IG5Iterable sourceItems )
	{
		return G5ReadableArray.copy( ( G5GenType )elementType, sourceItems );
	}

	/**
	 * The index errors raised below report this same bound() value next to the failing index.
	 */
	public int upperBound( IG5ReadableArray array )
	{
		return CollectionOperations.callSafely( array::bound );
	}

	/**
	 * callSafely translates only concurrent modification, so an IllegalStateException from first()
	 * reaches this catch; it is taken to mean the array is empty and is rethrown with the
	 * array_empty message, keeping the cause.
	 */
	public Object getFirst( IG5ReadableArray array )
	{
		try
		{
			return CollectionOperations.callSafely( array::first );
		}
		catch( IllegalStateException e )
		{
			throw new IllegalStateBslException( IMessageList.Messages.array_empty(), e );
		}
	}

	/**
	 * Same translation as getFirst, applied to last().
	 */
	public Object getLast( IG5ReadableArray array )
	{
		try
		{
			return CollectionOperations.callSafely( array::last );
		}
		catch( IllegalStateException e )
		{
			throw new IllegalStateBslException( IMessageList.Messages.array_empty(), e );
		}
	}

	/**
	 * An IndexOutOfBoundsException from get becomes a BSL index error carrying both the index and
	 * the array's bound() at the moment of failure.
	 */
	public Object getAt( IG5ReadableArray array, int index )
	{
		return callWithIndex( () -> array.get( index ), array, index );
	}

	/**
	 * Only a concurrent modification is translated here; any other exception from containsAll
	 * propagates unchanged.
	 */
	public boolean containsAllItems( final IG5ReadableArray array, final IG5Iterable items,
		final boolean ordered )
	{
		return CollectionOperations.callSafely( () -> array.containsAll( items, ordered ) );
	}

	/**
	 * rawLength is resolved before the wrapped call, so a bad argument is reported as argument
	 * position 1 rather than as a bounds error. The resolved value is passed as subArray's second
	 * argument and appears in the wrong-bounds message.
	 */
	public IG5Array subArray( final IG5ReadableArray array, final int startIndex, final Object rawLength )
	{
		int endExclusive = resolveSize( array, rawLength, 1 );
		return callWithBounds( () -> array.subArray( startIndex, endExclusive ), array, startIndex,
			endExclusive );
	}

	/**
	 * The end index becomes the size when skipped; otherwise it is converted as argument position
	 * 2. The result of findFromEnd passes through RuntimeMetaObject.intNullToBsl before it is
	 * returned.
	 */
	public Object findLast( IG5ReadableArray array, final Object item, final int startIndex,
		final Object rawEndIndex )
	{
		int endIndex = resolveSize( array, rawEndIndex, 2 );
		return RuntimeMetaObject.intNullToBsl( callWithBounds(
			() -> array.findFromEnd( item, startIndex, endIndex ), array, startIndex, endIndex ) );
	}

	/**
	 * Forward counterpart of findLast: an IllegalArgumentException reports startIndex and the
	 * resolved end, while an IndexOutOfBoundsException reports startIndex and the bound.
	 */
	public Object findFirst( final IG5ReadableArray array, final Object item, final int startIndex,
		final Object rawEndIndex )
	{
		int endIndex = resolveSize( array, rawEndIndex, 2 );
		return RuntimeMetaObject.intNullToBsl(
			callWithBounds( () -> array.find( item, startIndex, endIndex ), array, startIndex, endIndex ) );
	}

	/**
	 * Square brackets set arrays apart from sets, which SetOperations formats with braces.
	 */
	public String formatItems( IG5ReadableArray array, IBslProcess bslProcess )
	{
		return CollectionOperations.formatItems( array, bslProcess, "[", "]" );
	}

	/**
	 * Debug text uses the same brackets as formatItems but leaves each element's formatting to the
	 * builder.
	 */
	public void appendDebugItems( IG5ReadableArray array, IDebugStringBuilder builder )
	{
		builder.appendItems( array, "[", "]" );
	}

	/**
	 * Same as getAt; itemAt reaches the array through here.
	 */
	public Object getItem( IG5ReadableArray array, int index )
	{
		return getAt( array, index );
	}

	// A skipped argument stands for the size of the whole array
	protected static int resolveSize( IG5ReadableArray array, Object rawLength, int lengthIndex )
	{
		// Compared by identity with the Skipped singleton; any other value goes to asInteger
		// together with lengthIndex, which callers pass as 1 for subArray and 2 for the find
		// methods. For example, a skipped length on a 4-element array resolves to 4.
		if( rawLength == Skipped.INSTANCE )
		{
			return array.size();
		}

		return BslParametersHelper.asInteger( rawLength, lengthIndex );
	}

	/**
	 * Applied after the concurrent-modification translation. An IllegalArgumentException reports
	 * start and lengthOrEnd, and an IndexOutOfBoundsException reports start and the current bound.
	 * Neither exception type extends the other, so the order of the catch clauses does not matter;
	 * other exceptions propagate.
	 */
	protected static <T> T callWithBounds( Supplier<T> codeBlock, IG5ReadableArray array, int start,
		int lengthOrEnd )
	{
		try
		{
			return CollectionOperations.callSafely( codeBlock );
		}
		catch( IllegalArgumentException ex )
		{
			throw new IllegalArgumentBslException(
				IMessageList.Messages.array_wrong_bounds__0__1( start, lengthOrEnd ), ex );
		}
		catch( IndexOutOfBoundsException ex )
		{
			throw new IndexOutOfBoundsBslException( start, array.bound(), ex );
		}
	}

	/**
	 * Wraps a void action as a supplier that returns null, so void range operations get the same
	 * error translation.
	 */
	protected static void runWithBounds( CollectionOperations.Action codeBlock, IG5ReadableArray array,
		int start, int lengthOrEnd )
	{
		callWithBounds( () -> {
			codeBlock.doAction();
			return null;
		}, array, start, lengthOrEnd );
	}

	/**
	 * Index-only variant: only IndexOutOfBoundsException is translated, and an
	 * IllegalArgumentException passes through as is.
	 */
	protected static <T> T callWithIndex( Supplier<T> codeBlock, IG5ReadableArray array, int index )
	{
		try
		{
			return CollectionOperations.callSafely( codeBlock );
		}
		catch( IndexOutOfBoundsException ex )
		{
			throw new IndexOutOfBoundsBslException( index, array.bound(), ex );
		}
	}

	/**
	 * Void counterpart of callWithIndex; the wrapping supplier returns null.
	 */
	protected static void runWithIndex( CollectionOperations.Action codeBlock, IG5ReadableArray array,
		int index )
	{
		callWithIndex( () -> {
			codeBlock.doAction();
			return null;
		}, array, index );
	}

	/**
	 * The overrides from here on, except copyFromIterable, cast to IG5ReadableArray before any
	 * array call. A non-array argument therefore fails with ClassCastException.
	 */
	@Override
	public Object itemAt( Object array, int index )
	{
		return getItem( ( IG5ReadableArray )array, index );
	}

	@Override
	public void appendDebugString( Object array, IDebugStringBuilder builder )
	{
		appendDebugItems( ( IG5ReadableArray )array, builder );
	}

	@Override
	public String toBslString( Object array, IBslProcess bslProcess )
	{
		return formatItems( ( IG5ReadableArray )array, bslProcess );
	}

	@Override
	public Object find( Object array, Object item, int startIndex, Object rawEndIndex )
	{
		return findFirst( ( IG5ReadableArray )array, item, startIndex, rawEndIndex );
	}

	@Override
	public Object findFromEnd( Object array, Object item, int startIndex, Object rawEndIndex )
	{
		return findLast( ( IG5ReadableArray )array, item, startIndex, rawEndIndex );
	}

	@Override
	public IG5Array slice( Object array, int startIndex, Object rawLength )
	{
		return subArray( ( IG5ReadableArray )array, startIndex, rawLength );
	}

	@Override
	public boolean containsAllElements( Object array, IG5Iterable items, boolean ordered )
	{
		return containsAllItems( ( IG5ReadableArray )array, items, ordered );
	}

	@Override
	public Object get( Object array, int index )
	{
		return getAt( ( IG5ReadableArray )array, index );
	}

	@Override
	public Object last( Object array )
	{
		return getLast( ( IG5ReadableArray )array );
	}

	@Override
	public Object first( Object array )
	{
		return getFirst( ( IG5ReadableArray )array );
	}

	@Override
	public int bound( Object array )
	{
		return upperBound( ( IG5ReadableArray )array );
	}

	/**
	 * Returns the IG5ReadableArray built by copyArray, typed as Object because the interface
	 * declares it that way.
	 */
	@Override
	public Object copyFromIterable( IG5Type elementType, IG5Iterable sourceItems )
	{
		return copyArray( elementType, sourceItems );
	}

}
