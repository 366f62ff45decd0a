/*
 * Maps each built-in type spec to the meta object that serves it, and each of those meta objects
 * wraps one helper that carries out the type's operations. The constants and the META_OBJECTS
 * table are built once, in textual order, during class initialization and are never replaced
 * afterwards. metaObjectOf looks a spec up in the table. When no entry matches, it builds a
 * StructuralMetaObjectBase that knows only its owner type. getMetaObject exposes the raw lookup,
 * null result included, and the class itself holds only static members.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.BytesG5Type;
import com.e1c.g5rt.types.base.CloseableG5Type;
import com.e1c.g5rt.types.base.ClosedRangeG5Type;
import com.e1c.g5rt.types.base.ComparableG5Type;
import com.e1c.g5rt.types.base.DateG5Type;
import com.e1c.g5rt.types.base.DateTimeG5Type;
import com.e1c.g5rt.types.base.DurationG5Type;
import com.e1c.g5rt.types.base.EnumG5Type;
import com.e1c.g5rt.types.base.EnumTypeG5Type;
import com.e1c.g5rt.types.base.ExceptionG5Type;
import com.e1c.g5rt.types.base.FormattableG5Type;
import com.e1c.g5rt.types.base.InstantG5Type;
import com.e1c.g5rt.types.base.IterableG5Type;
import com.e1c.g5rt.types.base.KeyAndValueG5Type;
import com.e1c.g5rt.types.base.MatchG5Type;
import com.e1c.g5rt.types.base.NullG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.PatternG5Type;
import com.e1c.g5rt.types.base.PresentableG5Type;
import com.e1c.g5rt.types.base.RangeG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.TimeG5Type;
import com.e1c.g5rt.types.base.TimeZoneG5Type;
import com.e1c.g5rt.types.base.TypeG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.base.UuidG5Type;
import com.e1c.g5rt.types.base.VersionG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.collections.CollectionG5Type;
import com.e1c.g5rt.types.collections.MapG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
import com.e1c.g5rt.types.collections.ReadableCollectionG5Type;
import com.e1c.g5rt.types.collections.ReadableMapG5Type;
import com.e1c.g5rt.types.collections.ReadableSetG5Type;
import com.e1c.g5rt.types.collections.SetG5Type;
import com.e1c.g5rt.types.reflection.BilingualStringG5Type;
import com.e1c.g5rt.types.reflection.FullBilingualNameG5Type;
import com.e1c.g5rt.xbsl.api.IMetaObject;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.api.exceptions.BuiltinExceptionsTypes;
import com.e1c.g5rt.xbsl.engine.corelib.CharsG5Type;
import com.e1c.g5rt.xbsl.engine.corelib.CharsMetaDemux;
import com.e1c.g5rt.xbsl.engine.corelib.CloseableMetaDemux;
import com.e1c.g5rt.xbsl.engine.corelib.CompareMethodsMetaObject;
import com.e1c.g5rt.xbsl.engine.corelib.DateMetaObject2;
import com.e1c.g5rt.xbsl.engine.corelib.ExceptionMetaObject;
import com.e1c.g5rt.xbsl.engine.corelib.DateTimeMetaObject2;
import com.e1c.g5rt.xbsl.engine.corelib.DurationMetaInvoker;
import com.e1c.g5rt.xbsl.engine.corelib.EnumMetaInvoker;
import com.e1c.g5rt.xbsl.engine.corelib.EnumTypeMetaInvoker;
import com.e1c.g5rt.xbsl.engine.corelib.ExceptionMetaInvoker;
import com.e1c.g5rt.xbsl.engine.corelib.IllegalArgumentExceptionMetaObject;
import com.e1c.g5rt.xbsl.engine.corelib.IllegalFormatExceptionInvoker;
import com.e1c.g5rt.xbsl.engine.corelib.IllegalStateExceptionInvoker;
import com.e1c.g5rt.xbsl.engine.corelib.IndexOutOfBoundsExceptionInvoker;
import com.e1c.g5rt.xbsl.engine.corelib.DateTimeDemux;
import com.e1c.g5rt.xbsl.engine.corelib.KeyAndValueDemux;
import com.e1c.g5rt.xbsl.engine.corelib.MatchDemux;
import com.e1c.g5rt.xbsl.engine.corelib.NotSupportedExceptionMeta;
import com.e1c.g5rt.xbsl.engine.corelib.NullPropertyMetaObject;
import com.e1c.g5rt.xbsl.engine.corelib.NumberMetaObject;
import com.e1c.g5rt.xbsl.engine.corelib.ObjectMetaObject;
import com.e1c.g5rt.xbsl.engine.corelib.PatternMetaObject;
import com.e1c.g5rt.xbsl.engine.corelib.PresentationMetaDemux;
import com.e1c.g5rt.xbsl.engine.corelib.RandomGeneratorType;
import com.e1c.g5rt.xbsl.engine.corelib.RandomMetaDemux;
import com.e1c.g5rt.xbsl.engine.corelib.RangeMetaDemux;
import com.e1c.g5rt.xbsl.engine.corelib.RangeMetaObject2;
import com.e1c.g5rt.xbsl.engine.corelib.BooleanMetaObject;
import com.e1c.g5rt.xbsl.engine.corelib.StringMetaObject2;
import com.e1c.g5rt.xbsl.engine.corelib.StringsSingletonType;
import com.e1c.g5rt.xbsl.engine.corelib.StringsMetaObject;
import com.e1c.g5rt.xbsl.engine.corelib.TextMetaObject;
import com.e1c.g5rt.xbsl.engine.corelib.TimeMetaDemux;
import com.e1c.g5rt.xbsl.engine.corelib.TimeZoneDemux;
import com.e1c.g5rt.xbsl.engine.corelib.TypeDemux;
import com.e1c.g5rt.xbsl.engine.corelib.TypeResolveDemux;
import com.e1c.g5rt.xbsl.engine.corelib.UndefinedDemux;
import com.e1c.g5rt.xbsl.engine.corelib.UuidMetaDemux;
import com.e1c.g5rt.xbsl.engine.corelib.VersionDemux;
import com.e1c.g5rt.xbsl.engine.corelib.collections.ArrayConstructorDemux;
import com.e1c.g5rt.xbsl.engine.corelib.collections.ArrayMethodDemux;
import com.e1c.g5rt.xbsl.engine.corelib.collections.CollectionMetaObject2;
import com.e1c.g5rt.xbsl.engine.corelib.collections.IterableMetaDemux;
import com.e1c.g5rt.xbsl.engine.corelib.collections.ListMetaObject;
import com.e1c.g5rt.xbsl.engine.corelib.collections.MapInvocationDemux;
import com.e1c.g5rt.xbsl.engine.corelib.collections.ReadableCollectionMetaObject;
import com.e1c.g5rt.xbsl.engine.corelib.collections.ReadableMapMetaObject;
import com.e1c.g5rt.xbsl.engine.corelib.collections.ReadableSetDemux;
import com.e1c.g5rt.xbsl.engine.corelib.collections.impl.ArrayMethods;
import com.e1c.g5rt.xbsl.engine.corelib.collections.impl.ArrayOperations;
import com.e1c.g5rt.xbsl.engine.corelib.collections.impl.CollectionMethods;
import com.e1c.g5rt.xbsl.engine.corelib.collections.impl.CollectionOperations;
import com.e1c.g5rt.xbsl.engine.corelib.collections.impl.IterableMethods;
import com.e1c.g5rt.xbsl.engine.corelib.collections.impl.MapReadOperations;
import com.e1c.g5rt.xbsl.engine.corelib.collections.impl.MapWriteOperations;
import com.e1c.g5rt.xbsl.engine.corelib.collections.impl.SetFactory;
import com.e1c.g5rt.xbsl.engine.corelib.collections.impl.SetOperations;
import com.e1c.g5rt.xbsl.engine.corelib.reflection.BilingualStringMetaInvoker;
import com.e1c.g5rt.xbsl.engine.corelib.reflection.FullBilingualNameMetaInvoker;
import com.e1c.g5rt.xbsl.engine.corelib.reflection.PropertyDescriptionType;
import com.e1c.g5rt.xbsl.engine.corelib.reflection.ReflectionMetaObject;
import com.e1c.g5rt.xbsl.engine.corelib.reflection.impl.MetaPropertyAccessor;
import com.e1c.g5rt.xbsl.engine.corelib.reflection.impl.QNamesConverter;
import com.e1c.g5rt.xbsl.engine.corelib.reflection.impl.TermConverter;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * Meta object registry for built-in xBSL types.
 */
public final class MetaObjectRegistry
{
	/**
	 * These constants are initialized before META_OBJECTS because static fields run in textual
	 * order. Moving the table above them would hand null values to ImmutableMap.Builder.put, which
	 * throws NullPointerException and fails class initialization.
	 */
	public static final IMetaObject UNDEFINED_META = new UndefinedDemux(UndefinedValueHandler.INSTANCE);
	/**
	 * BOOLEAN_META, STRINGS_META, PRESENTABLE_META and ENUM_TYPE_META take a freshly constructed
	 * helper; every other constant here reuses a helper's shared INSTANCE.
	 */
	public static final IMetaObject BOOLEAN_META = new BooleanMetaObject(new BooleanConverter());
	public static final IMetaObject BYTES_META = new TextMetaObject(ByteStringHandler.INSTANCE);
	public static final IMetaObject NUMBER_META = new NumberMetaObject(NumberConverter.INSTANCE);
	public static final IMetaObject OBJECT_META = new ObjectMetaObject(ObjectConverter.INSTANCE);
	public static final IMetaObject STRING_META = new StringMetaObject2(StringOperations.INSTANCE);
	public static final IMetaObject UUID_META = new UuidMetaDemux(UuidHandler.INSTANCE);
	/**
	 * Wraps CoreTypes, whose nullValue returns the shared NullG5Type.NullValue.INSTANCE.
	 */
	public static final IMetaObject NULL_META = new NullPropertyMetaObject(CoreTypes.INSTANCE);
	public static final IMetaObject STRINGS_META = new StringsMetaObject(new StringTextOpsProvider());
	public static final IMetaObject CHARS_META = new CharsMetaDemux(CharHandler.INSTANCE);
	/**
	 * Wraps MapEntryConverter, which builds and reads G5KeyAndValue pairs and presents them as
	 * key->value.
	 */
	public static final IMetaObject KEY_AND_VALUE_META = new KeyAndValueDemux(MapEntryConverter.INSTANCE);
	public static final IMetaObject EXCEPTION_META = new ExceptionMetaInvoker(ExceptionFunctions.INSTANCE);
	/**
	 * This and the next three exception constants are keyed in the table by BuiltinExceptionsTypes
	 * constants rather than by a G5 type INSTANCE.
	 */
	public static final IMetaObject ILLEGAL_STATE_META = new IllegalStateExceptionInvoker(IllegalStateFactory.INSTANCE);
	public static final IMetaObject ILLEGAL_ARGUMENT_META = new IllegalArgumentExceptionMetaObject(IllegalArgumentFactory.INSTANCE);
	public static final IMetaObject ILLEGAL_FORMAT_META = new IllegalFormatExceptionInvoker(IllegalFormatFactory.INSTANCE);
	public static final IMetaObject INDEX_OUT_OF_BOUNDS_META = new IndexOutOfBoundsExceptionInvoker(IndexOutOfBoundsFactory.INSTANCE);
	/**
	 * Wraps NotSupportedExceptionFactory, so this meta object produces NotSupportedBslException
	 * instances; its table key is NotSupportedExceptionMeta.type.
	 */
	public static final IMetaObject NOT_SUPPORTED_META = new ExceptionMetaObject(NotSupportedExceptionFactory.INSTANCE);
	public static final IMetaObject CLOSEABLE_META = new CloseableMetaDemux(CloseableHandler.INSTANCE);
	public static final IMetaObject ENUM_META = new EnumMetaInvoker(EnumItemFunctions.INSTANCE);
	public static final IMetaObject FORMATTABLE_META = new TypeResolveDemux(UnsupportedValueConverter.INSTANCE);
	public static final IMetaObject PRESENTABLE_META = new PresentationMetaDemux(new DefaultStringFunction());
	public static final IMetaObject DATE_TIME_META = new DateTimeMetaObject2(DateTimeFunctions.INSTANCE);
	public static final IMetaObject DATE_META = new DateMetaObject2(DateLibImpl.INSTANCE);
	public static final IMetaObject TIME_META = new TimeMetaDemux(TimeOps.INSTANCE);
	public static final IMetaObject DURATION_META = new DurationMetaInvoker(DurationFunctions.INSTANCE);
	/**
	 * Wraps the package-private DateTimeInstantConverter, which applies the instant minimum and
	 * millisecond precision rules.
	 */
	public static final IMetaObject INSTANT_META = new DateTimeDemux(DateTimeInstantConverter.INSTANCE);
	public static final IMetaObject TIME_ZONE_META = new TimeZoneDemux(ZoneIdHandler.INSTANCE);
	public static final IMetaObject PATTERN_META = new PatternMetaObject(PatternConverter.INSTANCE);
	/**
	 * Wraps MatchConverter, whose length operation reads G5Match.getLength through getEnd.
	 */
	public static final IMetaObject MATCH_META = new MatchDemux(MatchConverter.INSTANCE);
	public static final IMetaObject TYPE_META = new TypeDemux(TypeOperations.INSTANCE);
	public static final IMetaObject ENUM_TYPE_META = new EnumTypeMetaInvoker(new EnumTypeFunctions());

	/**
	 * Keys are found by the equals and hashCode of the specs. ImmutableMap.Builder.build throws
	 * IllegalArgumentException on a duplicate key, so registering one type twice fails class
	 * initialization. Every constant above is also a value here, so a lookup returns the identical
	 * object a caller would get from the constant. The Comparable, iterable, collection, array,
	 * set, map, random, version, range, bilingual-name and property-description entries create
	 * their meta object inline. Those objects are reachable only through getMetaObject or
	 * metaObjectOf, and each lookup of a key returns the same object.
	 */
	private static final Map<G5TypeSpec, IMetaObject> META_OBJECTS = ImmutableMap.<G5TypeSpec, IMetaObject>builder()
	        .put(ObjectG5Type.INSTANCE, OBJECT_META)
	        .put(UndefinedG5Type.INSTANCE, UNDEFINED_META)
	        .put(BooleanG5Type.INSTANCE, BOOLEAN_META)
	        .put(NumberG5Type.INSTANCE, NUMBER_META)
	        .put(BytesG5Type.INSTANCE, BYTES_META)
	        .put(UuidG5Type.INSTANCE, UUID_META)
	        .put(NullG5Type.INSTANCE, NULL_META)
	        .put(TypeG5Type.INSTANCE, TYPE_META)
	        .put(EnumTypeG5Type.INSTANCE, ENUM_TYPE_META)
	        .put(StringG5Type.INSTANCE, STRING_META)
	        .put(DateTimeG5Type.INSTANCE, DATE_TIME_META)
	        .put(KeyAndValueG5Type.INSTANCE, KEY_AND_VALUE_META)
	        .put(StringsSingletonType.INSTANCE, STRINGS_META)
	        .put(CharsG5Type.INSTANCE, CHARS_META)
	        .put(ExceptionG5Type.INSTANCE, EXCEPTION_META)
	        .put(BuiltinExceptionsTypes.ILLEGAL_STATE_EXCEPTION, ILLEGAL_STATE_META)
	        .put(BuiltinExceptionsTypes.ILLEGAL_ARGUMENT_EXCEPTION, ILLEGAL_ARGUMENT_META)
	        .put(BuiltinExceptionsTypes.ILLEGAL_FORMAT_EXCEPTION, ILLEGAL_FORMAT_META)
	        .put(BuiltinExceptionsTypes.INDEX_OUT_OF_BOUNDS_EXCEPTION, INDEX_OUT_OF_BOUNDS_META)
	        .put(NotSupportedExceptionMeta.type, NOT_SUPPORTED_META)
	        .put(CloseableG5Type.INSTANCE, CLOSEABLE_META)
	        .put(EnumG5Type.INSTANCE, ENUM_META)
	        .put(FormattableG5Type.INSTANCE, FORMATTABLE_META)
	        .put(PresentableG5Type.INSTANCE, PRESENTABLE_META)
	        .put(DateG5Type.INSTANCE, DATE_META)
	        .put(TimeG5Type.INSTANCE, TIME_META)
	        .put(InstantG5Type.INSTANCE, INSTANT_META)
	        .put(TimeZoneG5Type.INSTANCE, TIME_ZONE_META)
	        .put(DurationG5Type.INSTANCE, DURATION_META)
	        .put(ComparableG5Type.INSTANCE, new CompareMethodsMetaObject(ComparableComparator.INSTANCE))
	        .put(PatternG5Type.INSTANCE, PATTERN_META)
	        .put(MatchG5Type.INSTANCE, MATCH_META)
	        .put(IterableG5Type.INSTANCE, new IterableMetaDemux(IterableMethods.INSTANCE))
	        .put(ReadableCollectionG5Type.INSTANCE, new ReadableCollectionMetaObject(CollectionOperations.COLLECTION_OPERATIONS))
	        .put(CollectionG5Type.INSTANCE, new CollectionMetaObject2(CollectionMethods.INSTANCE))
	        .put(ReadableArrayG5Type.INSTANCE, new ListMetaObject(ArrayOperations.ARRAY_OPERATIONS))
	        .put(ArrayG5Type.INSTANCE, new ArrayMethodDemux(ArrayMethods.INSTANCE))
	        .put(ReadableSetG5Type.INSTANCE, new ReadableSetDemux(SetOperations.SET_OPERATIONS))
	        .put(SetG5Type.INSTANCE, new ArrayConstructorDemux(SetFactory.SET_FACTORY))
	        .put(ReadableMapG5Type.INSTANCE, new ReadableMapMetaObject(MapReadOperations.MAP_READ_OPERATIONS))
	        .put(MapG5Type.INSTANCE, new MapInvocationDemux(MapWriteOperations.MAP_WRITE_OPERATIONS))
	        .put(RandomGeneratorType.instance, new RandomMetaDemux(new RandomFunctions()))
	        .put(VersionG5Type.INSTANCE, new VersionDemux(new VersionFunctions()))
	        .put(RangeG5Type.INSTANCE, new RangeMetaDemux(RangeFunctions.INSTANCE))
	        .put(ClosedRangeG5Type.INSTANCE, new RangeMetaObject2(ClosedRangeHandler.INSTANCE))
	        .put(BilingualStringG5Type.INSTANCE, new BilingualStringMetaInvoker(TermConverter.INSTANCE))
	        .put(FullBilingualNameG5Type.INSTANCE, new FullBilingualNameMetaInvoker(QNamesConverter.INSTANCE))
	        .put(PropertyDescriptionType.INSTANCE, new ReflectionMetaObject(new MetaPropertyAccessor()))
	        .build();

	/**
	 * Holds only static members, so it is never instantiated.
	 */
	private MetaObjectRegistry()
	{
	}

	/**
	 * Never returns null: a spec absent from META_OBJECTS yields a new StructuralMetaObjectBase
	 * owned by that spec, while a registered spec such as StringG5Type.INSTANCE yields
	 * STRING_META.
	 */
	public static IMetaObject metaObjectOf(G5TypeSpec type)
	{
		IMetaObject result = getMetaObject(type);
		// The fallback is built anew on each call, so two calls for the same unregistered spec
		// return distinct objects.
		return result == null ? createStructuralMetaObject(type) : result;
	}

    /**
     * Returns null for any spec without an entry; callers needing a non-null result use
     * metaObjectOf.
     */
    public static
    @Nullable
    IMetaObject getMetaObject(G5TypeSpec type)
	{
		return META_OBJECTS.get(type);
	}

	/**
	 * Neither consults nor updates META_OBJECTS, and the result is not cached.
	 */
	public static IMetaObject createStructuralMetaObject(G5TypeSpec type)
	{
		return new StructuralMetaObjectBase(type);
	}

	/**
	 * Meta object for types with no table entry. It overrides only owner, so all other behavior
	 * comes from MetaObjectBase.
	 */
	public static final class StructuralMetaObjectBase
			extends MetaObjectBase
	{

		/**
		 * Fixed at construction; metaObjectOf passes the spec it failed to find.
		 */
		private final G5TypeSpec type;

		/**
		 * Private, so instances are made only through createStructuralMetaObject.
		 */
		private StructuralMetaObjectBase(G5TypeSpec type)
		{
			this.type = type;
		}

		/**
		 * Returns exactly the spec given at construction.
		 */
		@Override
		public G5TypeSpec owner()
		{
			return type;
		}
	}

}
