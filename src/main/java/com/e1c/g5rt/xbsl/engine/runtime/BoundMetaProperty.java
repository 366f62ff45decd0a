/*
 * Adapts a meta property and its owner object to the IndexAccessor interface: reads, writes and
 * the writable check go to the property with the stored owner and the caller's process.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaProperty;

import java.util.Collection;

import java8.util.function.Supplier;

/**
 * A meta property bound to its owner object, read and written as one indexed element.
 */
final class BoundMetaProperty
        implements IndexAccessor
{

	private final IMetaProperty property;
	/**
	 * The object whose property is accessed.
	 */
	final Object owner;
	private final Supplier<Collection<? extends IG5Type>> typesSupplier;

	BoundMetaProperty(IMetaProperty property, Object owner, Supplier<Collection<? extends IG5Type>> typesSupplier)
	{
		this.property = property;
		this.owner = owner;
		this.typesSupplier = typesSupplier;
	}

	QNames getQNames()
	{
		return property.getQNames();
	}

	@Override
	public Object getIndexValue(IBslProcess process)
	{
		return property.get(owner, process);
	}

	@Override
	public void setIndexValue(Object object, IBslProcess process)
	{
		property.set(owner, object, process);
	}

	@Override
	public Collection<? extends IG5Type> getTypes()
	{
		// The supplier runs on every call and nothing is cached here, so each caller gets whatever
		// it yields at that moment.
		return typesSupplier.get();
	}

	@Override
	public boolean isWritable()
	{
		return property.isWriteable();
	}
}
