/*
 * Describes the built-in string type to the compiler: one shared instance lists the methods
 * callable on a string, the single constructor that builds a string from bytes, the index
 * operator, and iteration support. Each method is registered through meth with the owning type, an
 * English/Russian name pair, a return type set and, where it takes arguments, per-parameter arrays
 * of accepted types, names and default values. The lists are built once in the private constructor
 * and only read afterwards: getMethods and getConstructors return them, and the base-class hooks
 * getPermanentMetaMethods and getMetaConstructors forward to those getters. Static initialization
 * order matters because the constructor runs while the class is still being initialized.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import static com.e1c.g5rt.types.G5TypeSet.typeSet;
import static com.e1c.g5rt.utils.common.Term.term;
import static com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor.ctor;
import static com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods.meth;
import static java.util.Collections.emptySet;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.BytesG5Type;
import com.e1c.g5rt.types.base.FuncG5Type;
import com.e1c.g5rt.types.base.MatchG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.PatternG5Type;
import com.e1c.g5rt.types.base.PresentableG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.api.IndexOperatorInfo;
import com.e1c.g5rt.xbsl.api.Skipped;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaConstructor;
import com.google.common.collect.ImmutableList;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Final with a private constructor, so instance is the only object of this class and every caller
 * shares its lists.
 */
public final class StringCompileMeta extends CompileMetaObjectBase {

	// ПОРЯДОК ВАЖЕН: поля ниже используются при создании экземпляра
	public static final G5TypeSpec stringType = StringG5Type.INSTANCE;
	
	/**
	 * Indexing a string takes a Number and yields a String, so an expression like s[2] is typed as
	 * String; the boolean flag is passed to IndexOperatorInfo unchanged. The constructor does not
	 * read this field; only getIndexOperatorInfo returns it.
	 */
	protected static final IndexOperatorInfo stringIndexOperator = new IndexOperatorInfo(stringType, 
		true, 
		G5TypeSet.typeSet(NumberG5Type.INSTANCE), 
		G5TypeSet.typeSet(StringG5Type.INSTANCE));
	
	/**
	 * Created during static initialization, after stringType has been assigned: buildMethods and
	 * buildConstructors pass stringType to every meth and ctor call, so moving this line above
	 * stringType would hand null to all of them as the owner.
	 */
	public static final StringCompileMeta instance = new StringCompileMeta();
	
	/**
	 * Overloads appear as separate entries with the same name: Replace three times
	 * (String/String/Boolean, Pattern/String/Number, Pattern/function/Number), Split twice (String
	 * delimiter or Pattern) and Contains twice (String with IgnoreCase, or Pattern alone). Only
	 * Presentation and ToString pass a type, PresentableG5Type and ObjectG5Type, in the third meth
	 * slot that every other entry leaves null.
	 */
	private final List<ICompileTimeMetaMethod> methods;
	/**
	 * Holds exactly one entry, the constructor from Bytes.
	 */
	private final List<CompileTimeMetaConstructor> constructors;
	
	private StringCompileMeta() {
		// buildMethods also fixes the defaults: every Length and count parameter (PadFromBegin,
		// PadFromEnd, SubstringFromBegin, SubstringFromEnd, ReplaceCount, SplitCount) defaults to
		// BigDecimal.ZERO, the To parameters of RemoveRange, ReplaceRange, Substring, Find and
		// FindFromEnd default to Skipped.INSTANCE, and ToBytes defaults Encoding to the string
		// UTF-8.
		methods = buildMethods();
		constructors = buildConstructors();
	}
	
	/**
	 * Returns the same ImmutableList on every call, so callers cannot add or remove methods;
	 * CompareTo and OccurrenceCount, for instance, are always present.
	 */
	public List<? extends ICompileTimeMetaMethod> getMethods() {
		return methods;
	}
	
	@Override
	public boolean hasIterator() {
		// Always true, whatever the string's content or length.
		return true;
	}
	
	@Override
	public G5TypeSpec owner() {
		// The same stringType is passed as owner into every method and constructor entry, so
		// owner() and those entries agree.
		return stringType;
	}
	
	@Override
	public IndexOperatorInfo getIndexOperatorInfo() {
		return stringIndexOperator;
	}
	
	/**
	 * Compiles only because CompileTimeMetaConstructor is a subtype of IParameterCollection; the
	 * list returned is the one built in the constructor.
	 */
	public List<? extends IParameterCollection> getConstructors() {
		return constructors;
	}

	/**
	 * Builds 39 entries; the builder's expected size matches that count but is only a capacity
	 * hint. Entries without parameters use the short meth form: owner, name, a type slot, return
	 * types and an empty set. Entries with parameters add arrays indexed by parameter position
	 * that must have equal lengths: accepted type sets, name pairs, default values and one set per
	 * parameter, then a trailing set; every set passed here is empty. For example, Remove takes a
	 * String and a Boolean OnlyFirst whose default is false.
	 */
	private static List<ICompileTimeMetaMethod> buildMethods() {
		//@formatter:off
		return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(39)
			.add(meth(stringType, term("Length", "Длина"),
				null, 
				typeSet(NumberG5Type.INSTANCE), 
				emptySet()))
			.add(meth(stringType, term("IsEmpty", "Пусто"),
				null, 
				typeSet(BooleanG5Type.INSTANCE), 
				emptySet()))
			.add(meth(stringType, term("OnlyLetters", "ТолькоБуквы"),
				null, 
				typeSet(BooleanG5Type.INSTANCE), 
				emptySet()))
			.add(meth(stringType, term("OnlyDigits", "ТолькоЦифры"),
				null, 
				typeSet(BooleanG5Type.INSTANCE), 
				emptySet()))
			.add(meth(stringType, term("OnlyLettersOrDigits", "ТолькоБуквыИлиЦифры"),
				null, 
				typeSet(BooleanG5Type.INSTANCE), 
				emptySet()))
			.add(meth(stringType, term("CompareTo", "Сравнить"),
				null, 
				typeSet(NumberG5Type.INSTANCE), 
				new Collection[] { typeSet(StringG5Type.INSTANCE), typeSet(BooleanG5Type.INSTANCE) }, 
				new String[][] { { "String", "Строка" }, { "IgnoreCase", "ИгнорироватьРегистр" } },
				new Object[]{ null, null }, 
				new Set[] { emptySet(), emptySet() },
				emptySet()))
			.add(meth(stringType, term("TrimFromBegin", "СократитьСНачала"),
				null, 
				typeSet(StringG5Type.INSTANCE), 
				emptySet()))
			.add(meth(stringType, term("TrimFromEnd", "СократитьСКонца"),
				null, 
				typeSet(StringG5Type.INSTANCE), 
				emptySet()))
			.add(meth(stringType, term("Trim", "Сократить"),
				null, 
				typeSet(StringG5Type.INSTANCE), 
				emptySet()))
			.add(meth(stringType, term("ToUpperCase", "ВВерхнийРегистр"),
				null, 
				typeSet(StringG5Type.INSTANCE), 
				emptySet()))
			.add(meth(stringType, term("ToLowerCase", "ВНижнийРегистр"),
				null, 
				typeSet(StringG5Type.INSTANCE), 
				emptySet()))
			.add(meth(stringType, term("Reverse", "Развернуть"),
				null, 
				typeSet(StringG5Type.INSTANCE), 
				emptySet()))
			.add(meth(stringType, term("Remove", "Удалить"),
				null, 
				typeSet(StringG5Type.INSTANCE), 
				new Collection[] { typeSet(StringG5Type.INSTANCE), typeSet(BooleanG5Type.INSTANCE) },
				new String[][] { { "String", "Строка" }, { "OnlyFirst", "ТолькоПервое" } },
				new Object[]{ null, false }, 
				new Set[] { emptySet(), emptySet() },
				emptySet()))
			.add(meth(stringType, term("Insert", "Вставить"),
				null, 
				typeSet(StringG5Type.INSTANCE), 
				new Collection[] { typeSet(NumberG5Type.INSTANCE), typeSet(StringG5Type.INSTANCE) }, 
				new String[][] { { "Index", "Индекс" }, { "String", "Строка" } }, 
				new Object[]{ null, null },
				new Set[] { emptySet(), emptySet() }, 
				emptySet()))
			.add(meth(stringType, term("PadFromBegin", "ДополнитьСНачала"),
				null, 
				typeSet(StringG5Type.INSTANCE), 
				new Collection[] { typeSet(NumberG5Type.INSTANCE), typeSet(StringG5Type.INSTANCE) }, 
				new String[][] { { "Length", "Длина" }, { "Symbol", "Символ" } },
				new Object[] { BigDecimal.ZERO, null },
				new Set[] { emptySet(), emptySet() }, 
				emptySet()))
			.add(meth(stringType, term("PadFromEnd", "ДополнитьСКонца"), 
				null, 
				typeSet(StringG5Type.INSTANCE), 
				new Collection[] { typeSet(NumberG5Type.INSTANCE), typeSet(StringG5Type.INSTANCE) }, 
				new String[][] { { "Length", "Длина" }, { "Symbol", "Символ" } },
				new Object[] { BigDecimal.ZERO, null },
				new Set[] { emptySet(), emptySet() }, 
				emptySet()))
			.add(meth(stringType, term("RemoveRange", "УдалитьДиапазон"), 
				null, 
				typeSet(StringG5Type.INSTANCE), 
				new Collection[] { typeSet(NumberG5Type.INSTANCE), typeSet(NumberG5Type.INSTANCE) }, 
				new String[][] { { "From", "От" }, { "To", "До" } },
				new Object[] { null, Skipped.INSTANCE },
				new Set[] { emptySet(), emptySet() }, 
				emptySet()))
			.add(meth(stringType, term("Replace", "Заменить"), 
				null, 
				typeSet(StringG5Type.INSTANCE), 
				new Collection[] { typeSet(StringG5Type.INSTANCE), typeSet(StringG5Type.INSTANCE), typeSet(BooleanG5Type.INSTANCE) }, 
				new String[][] { { "String", "Строка" }, { "Replacement", "Замена" }, { "OnlyFirst", "ТолькоПервое" } },
				new Object[]{ null, null, false },
				new Set[] { emptySet(), emptySet(), emptySet() }, 
				emptySet()))
				.add(meth(stringType, term("Replace", "Заменить"), 
					null, 
					typeSet(StringG5Type.INSTANCE), 
					new Collection[] { typeSet(PatternG5Type.INSTANCE), typeSet(StringG5Type.INSTANCE), typeSet(NumberG5Type.INSTANCE) }, 
					new String[][] { { "Pattern", "Образец" }, { "Replacement", "Замена" }, { "ReplaceCount", "КоличествоЗамен" } },
					new Object[]{ null, null, BigDecimal.ZERO },
					new Set[] { emptySet(), emptySet(), emptySet() }, 
					emptySet()))
			.add(meth(stringType, term("Replace", "Заменить"), 
				null, 
				typeSet(StringG5Type.INSTANCE), 
				new Collection[] { typeSet(PatternG5Type.INSTANCE), typeSet(FuncG5Type.funcSpec(1).specialize(typeSet(MatchG5Type.INSTANCE), typeSet(StringG5Type.INSTANCE))), typeSet(NumberG5Type.INSTANCE) }, 
				new String[][] { { "Pattern", "Образец" }, { "Replacer", "Заменитель" }, { "ReplaceCount", "КоличествоЗамен" } },
				new Object[]{ null, null, BigDecimal.ZERO },
				new Set[] { emptySet(), emptySet(), emptySet() }, 
				emptySet()))
			.add(meth(stringType, term("ReplaceRange", "ЗаменитьДиапазон"), 
				null, 
				typeSet(StringG5Type.INSTANCE), 
				new Collection[] { typeSet(StringG5Type.INSTANCE), typeSet(NumberG5Type.INSTANCE), typeSet(NumberG5Type.INSTANCE) }, 
				new String[][] { { "Replacement", "Замена" }, { "From", "От" }, { "To", "До" }, },
				new Object[]{ null, null, Skipped.INSTANCE },
				new Set[] { emptySet(), emptySet(), emptySet() }, 
				emptySet()))
			.add(meth(stringType, term("SubstringFromBegin", "ПодстрокаСНачала"), 
				null, 
				typeSet(StringG5Type.INSTANCE), 
				new Collection[] { typeSet(NumberG5Type.INSTANCE)},
				new String[][] { { "Length", "Длина" }, },
				new Object[]{ BigDecimal.ZERO }, 
				new Set[] { emptySet() }, 
				emptySet()))
			.add(meth(stringType, term("SubstringFromEnd", "ПодстрокаСКонца"), 
				null, 
				typeSet(StringG5Type.INSTANCE),
				new Collection[] { typeSet(NumberG5Type.INSTANCE)},
				new String[][] { { "Length", "Длина" }, },
				new Object[]{ BigDecimal.ZERO }, 
				new Set[] { emptySet() }, 
				emptySet()))
			.add(meth(stringType, term("Substring", "Подстрока"), 
				null, 
				typeSet(StringG5Type.INSTANCE), 
				new Collection[] { typeSet(NumberG5Type.INSTANCE), typeSet(NumberG5Type.INSTANCE) }, 
				new String[][] { { "From", "От" }, { "To", "До" } },
				new Object[]{ null, Skipped.INSTANCE }, 
				new Set[] { emptySet(), emptySet() }, 
				emptySet()))
			.add(meth(stringType, term("Split", "Разделить"), 
				null, 
				typeSet(ArrayG5Type.INSTANCE.specialize(typeSet(StringG5Type.INSTANCE))), 
				new Collection[] { typeSet(StringG5Type.INSTANCE), typeSet(BooleanG5Type.INSTANCE) }, 
				new String[][] { { "Delimiter", "Разделитель" }, { "IncludeEmpty", "ВключаяПустые" } },
				new Object[]{ null, false }, 
				new Set[] { emptySet(), emptySet() }, 
				emptySet()))
			.add(meth(stringType, term("Split", "Разделить"), 
				null, 
				typeSet(ArrayG5Type.INSTANCE.specialize(typeSet(StringG5Type.INSTANCE))), 
				new Collection[] { typeSet(PatternG5Type.INSTANCE), typeSet(NumberG5Type.INSTANCE) }, 
				new String[][] { { "Pattern", "Образец" }, { "SplitCount", "КоличествоРазбиений" } },
				new Object[]{ null, BigDecimal.ZERO }, 
				new Set[] { emptySet(), emptySet() }, 
				emptySet()))
			.add(meth(stringType, term("FullMatch", "ПолноеСовпадение"), 
				null, 
				typeSet(BooleanG5Type.INSTANCE), 
				new Collection[] { typeSet(PatternG5Type.INSTANCE) }, 
				new String[][] { { "Pattern", "Образец" } },
				new Object[]{ null }, 
				new Set[] { emptySet() }, 
				emptySet()))
			.add(meth(stringType, term("Contains", "Содержит"), 
				null, typeSet(BooleanG5Type.INSTANCE), 
				new Collection[] { typeSet(StringG5Type.INSTANCE), typeSet(BooleanG5Type.INSTANCE) }, 
				new String[][] { { "String", "Строка" }, { "IgnoreCase", "ИгнорироватьРегистр" } },
				new Object[]{ null, false }, 
				new Set[] { emptySet(), emptySet() }, 
				emptySet()))
			.add(meth(stringType, term("Contains", "Содержит"), 
				null, 
				typeSet(BooleanG5Type.INSTANCE), 
				new Collection[] { typeSet(PatternG5Type.INSTANCE) }, 
				new String[][] { { "Pattern", "Образец" } },
				new Object[]{ null }, 
				new Set[] { emptySet() }, 
				emptySet()))
			.add(meth(stringType, term("StartsWith", "НачинаетсяС"), 
				null, 
				typeSet(BooleanG5Type.INSTANCE), 
				new Collection[] { typeSet(StringG5Type.INSTANCE), typeSet(BooleanG5Type.INSTANCE) }, 
				new String[][] { { "String", "Строка" }, { "IgnoreCase", "ИгнорироватьРегистр" } },
				new Object[]{ null, false }, 
				new Set[] { emptySet(), emptySet() }, 
				emptySet()))
			.add(meth(stringType, term("EndsWith", "ЗаканчиваетсяНа"), 
				null, 
				typeSet(BooleanG5Type.INSTANCE), 
				new Collection[] { typeSet(StringG5Type.INSTANCE), typeSet(BooleanG5Type.INSTANCE) }, 
				new String[][] { { "String", "Строка" }, { "IgnoreCase", "ИгнорироватьРегистр" } },
				new Object[]{ null, false }, 
				new Set[] { emptySet(), emptySet() }, 
				emptySet()))
			.add(meth(stringType, term("Find", "Найти"), 
				null,
				typeSet(NumberG5Type.INSTANCE), 
				new Collection[] { typeSet(StringG5Type.INSTANCE), typeSet(NumberG5Type.INSTANCE), typeSet(NumberG5Type.INSTANCE) }, 
				new String[][] { { "String", "Строка" }, { "From", "От" }, { "To", "До" } },
				new Object[]{ null, BigDecimal.ZERO, Skipped.INSTANCE }, 
				new Set[] { emptySet(), emptySet(), emptySet() }, 
				emptySet()))
			.add(meth(stringType, term("FindFromEnd", "НайтиСКонца"), 
				null, 
				typeSet(NumberG5Type.INSTANCE), 
				new Collection[] { typeSet(StringG5Type.INSTANCE), typeSet(NumberG5Type.INSTANCE), typeSet(NumberG5Type.INSTANCE) }, 
				new String[][] { { "String", "Строка" }, { "From", "От" }, { "To", "До" } },
				new Object[]{ null, BigDecimal.ZERO, Skipped.INSTANCE }, 
				new Set[] { emptySet(), emptySet(), emptySet() }, 
				emptySet()))
			.add(meth(stringType, term("OccurrenceCount", "ЧислоВхождений"), 
				null, 
				typeSet(NumberG5Type.INSTANCE), 
				new Collection[] { typeSet(StringG5Type.INSTANCE) }, 
				new String[][] { { "String", "Строка" } },
				new Object[]{ null }, 
				new Set[] { emptySet() }, 
				emptySet()))
			.add(meth(stringType, term("GetLines", "ПолучитьСтроки"), 
				null, 
				typeSet(ArrayG5Type.INSTANCE.specialize(typeSet(StringG5Type.INSTANCE))), 
				emptySet()))
			.add(meth(stringType, term("CharAt", "Символ"), 
				null, 
				typeSet(StringG5Type.INSTANCE), 
				new Collection[] { typeSet(NumberG5Type.INSTANCE) }, 
				new String[][] { { "Index", "Индекс" } },
				new Object[]{ null }, 
				new Set[] { emptySet() }, 
				emptySet()))
			.add(meth(stringType, term("ToBytes", "ВБайты"), 
				null, 
				typeSet(BytesG5Type.INSTANCE), 
				new Collection[] { typeSet(StringG5Type.INSTANCE) }, 
				new String[][] { { "Encoding", "Кодировка" } },
				new Object[]{ "UTF-8" }, 
				new Set[] { emptySet() }, 
				emptySet()))
			.add(meth(stringType, term("Presentation", "Представление"), 
				PresentableG5Type.INSTANCE, 
				typeSet(StringG5Type.INSTANCE), 
				emptySet()))
			.add(meth(stringType, term("ToString", "ВСтроку"), 
				ObjectG5Type.INSTANCE, 
				typeSet(StringG5Type.INSTANCE), 
				emptySet()))
			.build();
		//@formatter:on
	}
	
	/**
	 * Declares the string constructor: a single Bytes parameter named Bytes/Байты with a null
	 * default and an empty per-parameter set, laid out in the same parallel arrays as the method
	 * entries.
	 */
	private static List<CompileTimeMetaConstructor> buildConstructors() {
		// Expected size 1 matches the one ctor entry added below.
		return ImmutableList.<CompileTimeMetaConstructor>builderWithExpectedSize(1)
			.add(ctor(stringType, 
				new Collection[] { typeSet(BytesG5Type.INSTANCE) }, 
				new String[][] { { "Bytes", "Байты" } },
				new Object[]{ null }, 
				new Set[] { emptySet() }, 
				emptySet()))
			.build();
	}

	@Override
	public Collection getMetaConstructors() {
		// Forwards to getConstructors, so the base class sees the same immutable list, exposed
		// through a raw Collection type.
		return getConstructors();
	}
	
	@Override
	public Collection getPermanentMetaMethods() {
		// Forwards to getMethods, so the base class receives all 39 entries, repeated names of
		// overloads included.
		return getMethods();
	}
}
