/*
 * Creates empty or copied G5Set instances for the SetFactory interface, casting the element type
 * to G5GenType before calling G5Set.init or G5Set.copy. The class has the same simple name as the
 * interface it implements, so the interface is written fully qualified.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Iterable;
import com.e1c.g5rt.types.collections.impl.G5Set;

public final class SetFactory implements com.e1c.g5rt.xbsl.engine.corelib.collections.SetFactory
{
	public static final SetFactory SET_FACTORY = new SetFactory();

	public G5Set createSet( IG5Type elementType )
	{
		return G5Set.init( ( G5GenType )elementType );
	}

	public G5Set copySetFrom( IG5Type elementType, IG5Iterable source )
	{
		return G5Set.copy( ( G5GenType )elementType, source );
	}

	@Override
	public Object copyFromIterable( IG5Type elementType, IG5Iterable source )
	{
		return copySetFrom( elementType, source );
	}

	@Override
	public Object createEmpty( IG5Type elementType )
	{
		return createSet( elementType );
	}
}
