/*
 * Each override casts its first argument to IG5ReadableSet and calls the set method on it with the
 * other set, so the first argument is the receiver: difference(x, y) computes x.difference(y).
 * Text forms use braces; toBslString goes through CollectionOperations.formatItems, which also
 * translates a concurrent modification during iteration.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Iterable;
import com.e1c.g5rt.types.collections.iface.IG5ReadableSet;
import com.e1c.g5rt.types.collections.impl.G5ReadableSet;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;

/**
 * Stateless adapter from untyped collections.SetOperations calls to IG5ReadableSet; set algebra is wrapped so a
 * concurrent modification becomes a BSL error.
 */
public class SetOperations implements com.e1c.g5rt.xbsl.engine.corelib.collections.SetOperations
{
	/**
	 * Shared instance; the class keeps no state.
	 */
	public static final SetOperations SET_OPERATIONS = new SetOperations();

	/**
	 * Builds an IG5ReadableSet; SetFactory.copySetFrom builds the G5Set form.
	 */
	public IG5ReadableSet copySetItems( IG5Type elementType, IG5Iterable items )
	{
		return G5ReadableSet.copy( ( G5GenType )elementType, items );
	}

	public IG5ReadableSet unionSets( IG5ReadableSet a, IG5ReadableSet b )
	{
		return CollectionOperations.callSafely( () -> a.union( b ) );
	}

	public IG5ReadableSet intersectSets( IG5ReadableSet a, IG5ReadableSet b )
	{
		return CollectionOperations.callSafely( () -> a.intersection( b ) );
	}

	/**
	 * Argument order matters here, because the result is a.difference(b) and not b.difference(a).
	 */
	public IG5ReadableSet differenceSets( IG5ReadableSet a, IG5ReadableSet b )
	{
		return CollectionOperations.callSafely( () -> a.difference( b ) );
	}

	public IG5ReadableSet symmetricDifferenceSets( IG5ReadableSet a, IG5ReadableSet b )
	{
		return CollectionOperations.callSafely( () -> a.symmetricDifference( b ) );
	}

	/**
	 * Braces make a set's text share a map's brackets, and an element that is the set itself
	 * prints as the collection placeholder.
	 */
	public String formatElements( IG5ReadableSet set, IBslProcess bslProcess )
	{
		return CollectionOperations.formatItems( set, bslProcess, "{", "}" );
	}

	public void appendElements( IG5ReadableSet set, IDebugStringBuilder builder )
	{
		// Debug output uses the same braces but leaves each element's formatting to the builder.
		builder.appendItems( set, "{", "}" );
	}

	@Override
	public void appendDebugString( Object set, IDebugStringBuilder builder )
	{
		appendElements( ( IG5ReadableSet )set, builder );
	}

	@Override
	public String toBslString( Object set, IBslProcess bslProcess )
	{
		return formatElements( ( IG5ReadableSet )set, bslProcess );
	}

	@Override
	public IG5ReadableSet symmetricDifference( Object set, IG5ReadableSet other )
	{
		return symmetricDifferenceSets( ( IG5ReadableSet )set, other );
	}

	@Override
	public IG5ReadableSet difference( Object set, IG5ReadableSet other )
	{
		return differenceSets( ( IG5ReadableSet )set, other );
	}

	@Override
	public IG5ReadableSet intersection( Object set, IG5ReadableSet other )
	{
		return intersectSets( ( IG5ReadableSet )set, other );
	}

	@Override
	public IG5ReadableSet union( Object set, IG5ReadableSet other )
	{
		return unionSets( ( IG5ReadableSet )set, other );
	}

	@Override
	public Object copyFromIterable( IG5Type elementType, IG5Iterable items )
	{
		return copySetItems( elementType, items );
	}
}
