/*
 * Builds an EndUserBslException for an exception object type by resolving a value for every
 * declared field. For each field, buildFieldValues takes a supplied non-null value first, then the
 * compiled default converted through the literal loader, then the type's initial value. Any
 * supplied name that matches no field is rejected.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.xbsl.api.BslException;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.ILiteralLoader;
import com.e1c.g5rt.xbsl.engine.image.ObjectTypeImage;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class FrameFactory
{

	/**
	 * The image's object type is cast to ExceptionObjectType, so an image of any other kind fails
	 * with ClassCastException.
	 */
	public static EndUserBslException createFrame(ObjectTypeImage<?> objectType, String msg, @Nullable BslException cause,
		Map<String, Object> fieldValueMap, IBslProcess thread)
	{
		Map<String, Object> fieldValues = buildFieldValues(objectType, fieldValueMap, thread);
		return new EndUserBslException(msg, cause, (ExceptionObjectType) objectType.getObjectType(), fieldValues);
	}

	public static Map<String, Object> buildFieldValues(ObjectTypeImage<?> objectType, Map<String, Object> fieldMap,
		IBslProcess thread)
	{
		ILiteralLoader loader = thread.getEnvironment().getLiteralLoader();
		int fieldCount = objectType.getFieldCount();
		// Load factor 1 with the field count as capacity avoids rehashing; insertion order follows
		// field indices.
		Map<String, Object> fieldValues = new LinkedHashMap<>(fieldCount, 1);
		Set<String> usedFields = new HashSet<>(fieldMap.size());
		for (int i = 0; i < fieldCount; i++)
		{
			ObjectTypeImage.FieldDescriptor field = objectType.getField(i);
			Object fieldValue = null;
			Object compiledValue = field.getDefaultValue();
			Object actualValue = fieldMap.get(field.getName());
			// Uses containsKey, so a name mapped to null still counts as known. Its null value
			// then falls through to the compiled default or the init value.
			if (fieldMap.containsKey(field.getName()))
			{
				usedFields.add(field.getName());
			}
			if (compiledValue == null && actualValue == null)
			{
				fieldValue = getFieldInitValue(field, thread); // значением есть инициализированное по-умолчанию
			}
			else if (actualValue != null)
			{
				fieldValue = actualValue;
			}
			else
			{
				fieldValue = BslOperations.transformCompiledValueIntoRuntime(compiledValue, loader);
			}
			fieldValues.put(field.getName(), fieldValue);
		}
		// The sizes differ only when the map holds unknown names; the first one found is reported.
		if (usedFields.size() != fieldMap.size())
		{
			for (String fieldName : fieldMap.keySet())
			{
				if (!usedFields.contains(fieldName))
				{
					throw new IllegalStateException("No such field: " + fieldName);
				}
			}
		}
		return fieldValues;
	}

	private static Object getFieldInitValue(ObjectTypeImage.FieldDescriptor field, IBslProcess thread)
	{
		Object typeInitValue = BslOperations.getTypeInitValue(field.getTypes(), thread);
		// A field type without an initial value is treated as a broken invariant.
		if (typeInitValue == null)
		{
			throw new IllegalStateException();
		}
		return typeInitValue;
	}

	private FrameFactory()
	{
	}
}
