package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;

import java.util.Collection;

/**
 * Reading or writing one indexed element of a value, bound to that value and that index.
 */
interface IndexAccessor
{
	/**
	 * Получить значение по индексу.
	 */
	public Object getIndexValue(IBslProcess process);

	/**
	 * Записать значение по индексу.
	 */
	void setIndexValue(Object object, IBslProcess process);

	/**
	 * Возвращает возможные типы значения по индексу.
	 */
	Collection<? extends IG5Type> getTypes();

	/**
	 * Доступна ли запись по индексу.
	 */
	boolean isWritable();
}
