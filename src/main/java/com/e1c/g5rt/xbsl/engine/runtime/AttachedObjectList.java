package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.xbsl.api.IAttachedObjects;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Описание доступа к вложенным объектам конкретного типа {@link AttachedType}.
 * 
 * @param <AttachedType> - тип вложенного объекта
 */
abstract class AttachedObjectList<AttachedType>
        implements IAttachedObjects<AttachedType>
{
	/** Список только явно вложенных объектов. */
	private List<AttachedType> attachedObjects;

	/** Список всех вложенных объектов, начиная с корневого. */
	private List<AttachedType> allAttachedObjects;

	/**
	 * Создает базовый объект доступа к вложенным объектам типа {@link AttachedType}.
	 * 
	 * @param attachedRoot - корневой объект
	 * @param argAttachedObjects - явно указанные вложенные объекты
	 */
	AttachedObjectList(AttachedType attachedRoot, AttachedType[] argAttachedObjects)
	{
		// The array is copied first, so later changes to the caller's array do not reach this
		// list.
		this(attachedRoot, ImmutableList.copyOf(argAttachedObjects));
	}

	/**
	 * Создает базовый объект доступа к вложенным объектам типа {@link AttachedType}.
	 * 
	 * @param attachedRoot - корневой объект
	 * @param argAttachedObjects - явно указанные вложенные объекты
	 */
	AttachedObjectList(AttachedType attachedRoot, List<? extends AttachedType> argAttachedObjects)
	{
		// Copied so the explicit list cannot change after construction.
		attachedObjects = ImmutableList.copyOf(argAttachedObjects);
		// The capacity is one larger than the explicit list, to hold the root placed at index 0.
		ImmutableList.Builder<AttachedType> attachedObjectsBuilder = ImmutableList.builderWithExpectedSize(1 + argAttachedObjects.size());
		// The root always comes first, so index 0 of the full list is the root and explicit
		// objects start at index 1.
		attachedObjectsBuilder.add(attachedRoot);
		attachedObjectsBuilder.addAll(argAttachedObjects);
		allAttachedObjects = attachedObjectsBuilder.build();
	}

	public List<AttachedType> get()
	{
		return attachedObjects;
	}

	@Override
	public List<AttachedType> getAllAttached()
	{
		return allAttachedObjects;
	}

	@Override
	public AttachedType getAttached(int index)
	{
		// Indexes count from the root; an index outside 0..size is rejected by the list's bounds
		// check.
		return allAttachedObjects.get(index);
	}
}
