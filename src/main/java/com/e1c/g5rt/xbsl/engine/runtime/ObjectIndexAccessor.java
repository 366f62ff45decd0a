/*
 * Binds a metaobject to one fixed key and index, so reads and writes of that indexed element go
 * through the metaobject's indexGet and indexSet. The possible value types come from a supplier,
 * called anew on each getTypes call.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaObject;

import java.util.Collection;

import java8.util.function.Supplier;

/**
 * Доступ по индексу к значению через его метаобъект.
 */
final class ObjectIndexAccessor
        implements IndexAccessor
{

	private final IMetaObject metaObject;
	private final Supplier<Collection<? extends IG5Type>> typesSupplier;
	final Object key;
	private final Object index;

	ObjectIndexAccessor(IMetaObject metaObject,
	        Object key,
	        Object index,
	        Supplier<Collection<? extends IG5Type>> typesSupplier)
	{
		// metaObject, key and index are checked through G5Preconditions, but typesSupplier is
		// stored unchecked.
		this.metaObject = (IMetaObject) G5Preconditions.checkArgumentNotNull(metaObject);
		this.key = G5Preconditions.checkArgumentNotNull(key);
		this.index = G5Preconditions.checkArgumentNotNull(index);
		this.typesSupplier = typesSupplier;
	}

	@Override
	public Object getIndexValue(IBslProcess process)
	{
		return metaObject.indexGet(key, index, process);
	}

	@Override
	public void setIndexValue(Object object, IBslProcess process)
	{
		metaObject.indexSet(key, index, object, process);
	}

	@Override
	public Collection<? extends IG5Type> getTypes()
	{
		return typesSupplier.get();
	}

	@Override
	public boolean isWritable()
	{
		// Writability is asked of the metaobject's index operator info on every call and is not
		// cached here.
		return !metaObject.getIndexOperatorInfo().isReadOnly();
	}
}
