/* Small working replacement of the outside class com.e1c.g5rt.types.G5Types, written from the engine's calls. */
package com.e1c.g5rt.types;

import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.base.AnnotationG5Type;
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
import com.e1c.g5rt.types.base.FuncG5Type;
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
import com.e1c.g5rt.types.enums.DayOfWeekG5Type;
import com.e1c.g5rt.types.enums.OrderEnum;
import com.e1c.g5rt.types.enums.RoundingModeEnum;
import com.e1c.g5rt.types.reflection.BilingualStringG5Type;
import com.e1c.g5rt.types.reflection.FullBilingualNameG5Type;
import com.e1c.g5rt.types.reflection.LanguageVariantG5Enum;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.IG5TypeHolder;
import com.e1c.g5rt.utils.common.Term;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;

/**
 * The registry of the built-in types, and the type of a runtime value.
 */
public final class G5Types {

    /** The result types of a method that declares none. */
    public static final G5TypeSet OBJ_UNDEF = G5TypeSet.typeSet(ObjectG5Type.INSTANCE, UndefinedG5Type.INSTANCE);

    private static final Pattern FUNC_NAME = Pattern.compile("(?:Func|Функция)(\\d+)");

    private static final Collection<G5TypeSpec> ALL = ImmutableList.of(AnnotationG5Type.INSTANCE,
        BooleanG5Type.INSTANCE, BytesG5Type.INSTANCE, CloseableG5Type.INSTANCE, ClosedRangeG5Type.INSTANCE,
        ComparableG5Type.INSTANCE, DateG5Type.INSTANCE, DateTimeG5Type.INSTANCE, DurationG5Type.INSTANCE,
        EnumG5Type.INSTANCE, EnumTypeG5Type.INSTANCE, ExceptionG5Type.INSTANCE, FormattableG5Type.INSTANCE,
        InstantG5Type.INSTANCE, IterableG5Type.INSTANCE, KeyAndValueG5Type.INSTANCE, MatchG5Type.INSTANCE,
        NullG5Type.INSTANCE, NumberG5Type.INSTANCE, ObjectG5Type.INSTANCE, PatternG5Type.INSTANCE,
        PresentableG5Type.INSTANCE, RangeG5Type.INSTANCE, StringG5Type.INSTANCE, TimeG5Type.INSTANCE,
        TimeZoneG5Type.INSTANCE, TypeG5Type.INSTANCE, UndefinedG5Type.INSTANCE, UuidG5Type.INSTANCE,
        VersionG5Type.INSTANCE, ArrayG5Type.INSTANCE, CollectionG5Type.INSTANCE, MapG5Type.INSTANCE,
        ReadableArrayG5Type.INSTANCE, ReadableCollectionG5Type.INSTANCE, ReadableMapG5Type.INSTANCE,
        ReadableSetG5Type.INSTANCE, SetG5Type.INSTANCE, DayOfWeekG5Type.INSTANCE, BilingualStringG5Type.INSTANCE,
        FullBilingualNameG5Type.INSTANCE, LanguageVariantG5Enum.English.getG5Type(), RoundingModeEnum.UP.getG5Type(),
        OrderEnum.ASCENDING.getG5Type());

    /** The types of the plain Java classes that hold script values. */
    private static final Map<Class<?>, IG5Type> BY_CLASS = ImmutableMap.<Class<?>, IG5Type>builder()
        .put(UndefinedG5Type.UndefinedValue.class, UndefinedG5Type.INSTANCE)
        .put(NullG5Type.NullValue.class, NullG5Type.INSTANCE)
        .put(Boolean.class, BooleanG5Type.INSTANCE)
        .put(BigDecimal.class, NumberG5Type.INSTANCE)
        .put(String.class, StringG5Type.INSTANCE)
        .put(LocalDate.class, DateG5Type.INSTANCE)
        .put(LocalDateTime.class, DateTimeG5Type.INSTANCE)
        .put(LocalTime.class, TimeG5Type.INSTANCE)
        .put(Instant.class, InstantG5Type.INSTANCE)
        .put(Duration.class, DurationG5Type.INSTANCE)
        .put(UUID.class, UuidG5Type.INSTANCE)
        .put(ByteString.class, BytesG5Type.INSTANCE)
        .put(Term.class, BilingualStringG5Type.INSTANCE)
        .put(QNames.class, FullBilingualNameG5Type.INSTANCE)
        .build();

    /** The type of a runtime value, or null when it is not a value of a built-in type. */
    public static IG5Type tryGetTypeFromObject(Object value) {
        if (value == null) {
            return null;
        }
        IG5Type type = BY_CLASS.get(value.getClass());
        if (type != null) {
            return type;
        }
        if (value instanceof IG5TypeHolder) {
            return ((IG5TypeHolder) value).getG5Type();
        }
        if (value instanceof G5EnumType) {
            return EnumTypeG5Type.INSTANCE.specialize(((G5EnumType) value).asTypeSet());
        }
        if (value instanceof IG5Type) {
            return TypeG5Type.INSTANCE;
        }
        return value instanceof ZoneId ? TimeZoneG5Type.INSTANCE : null;
    }

    /** The built-in type of the name (a qualified name must match its namespace too), or null. */
    public static G5TypeSpec findType(Name name) {
        for (G5TypeSpec spec : ALL) {
            if (name instanceof QName ? spec.getQNames().hasQName((QName) name) : spec.getQNames().hasName(name.getName())) {
                return spec;
            }
        }
        Matcher m = FUNC_NAME.matcher(name.getName());
        return m.matches() && (!(name instanceof QName) || FuncG5Type.funcSpec(0).getQNames().hasQName(
            new QName(((QName) name).getNamespace(), FuncG5Type.funcSpec(0).getQNames().enName())))
            ? FuncG5Type.funcSpec(Integer.parseInt(m.group(1))) : null;
    }

    public static G5TypeSpec findTypeByIdentifier(String uniqueId) {
        for (G5TypeSpec spec : ALL) {
            if (spec.getUniqueId().equals(uniqueId)) {
                return spec;
            }
        }
        Matcher m = FUNC_NAME.matcher(uniqueId);
        return m.matches() ? FuncG5Type.funcSpec(Integer.parseInt(m.group(1))) : null;
    }

    public static Collection<G5TypeSpec> getAllTypes() {
        return ALL;
    }
}
