/*
 * Describes the Type type for compile time. A single shared instance holds an immutable list of
 * seven permanent methods and one property, BaseTypes. Each entry carries English and Russian
 * names plus declared parameter and return types, some of them specialized collection types. The
 * lists are built once in the private constructor. TypeDemux numbers its cases by the position of
 * each entry here, so reordering, inserting or removing an entry changes which TypeOperations call
 * a member reaches.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.PresentableG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.TypeG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
import com.e1c.g5rt.types.collections.ReadableCollectionG5Type;
import com.e1c.g5rt.types.collections.ReadableMapG5Type;
import com.e1c.g5rt.types.collections.ReadableSetG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaProperty;
import com.e1c.g5rt.xbsl.engine.corelib.reflection.PropertyDescriptionType;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaProperty;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class TypeMeta extends CompileMetaObjectBase {

	/**
	 * Declared before instance because static fields initialize in text order and the build
	 * methods read typeSpec during construction. Reversed, every entry would be built with
	 * typeSpec still null.
	 */
	public static final G5TypeSpec typeSpec = TypeG5Type.INSTANCE;
	public static final TypeMeta instance = new TypeMeta();

	/**
	 * Immutable and fixed in order, so the member numbers TypeDemux relies on stay stable.
	 */
	private final List<ICompileTimeMetaMethod> permanentMethods;
	private final List<ICompileTimeMetaProperty> permanentProperties;

	private TypeMeta() {
		super();
		permanentMethods = buildPermanentMethods();
		permanentProperties = buildPermanentProperties();
	}

	/**
	 * Each one-parameter entry lists its parameter type set, its English/Russian parameter names,
	 * a null slot and an empty set, as parallel arrays with one slot per parameter.
	 */
	private static List<ICompileTimeMetaMethod> buildPermanentMethods() {
		// Positions 0 to 6 are the case numbers in TypeDemux.callMethodN. CanBeAssignedTo takes a
		// Type or a readable collection of Types and returns Boolean. The two CreateInstance
		// entries share a name and differ only in their argument: position 1 takes a readable
		// array of Object or Undefined elements, position 2 a readable map from String keys to
		// Object or Undefined values. GetProperties returns a readable set of property
		// descriptions, and GetProperty takes a Name string. Presentation and ToString take
		// nothing and alone pass a type (PresentableG5Type, ObjectG5Type) where others pass null.
		return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(7)

			.add(CompileTimeMetaMethods.meth(typeSpec, Term.term("CanBeAssignedTo", "МожетБытьПрисвоенВ"), null,
				G5TypeSet.typeSet(new IG5Type[] { BooleanG5Type.INSTANCE }),
				new Collection[] { G5TypeSet.typeSet(new IG5Type[] { TypeG5Type.INSTANCE,
					ReadableCollectionG5Type.INSTANCE.specialize(
						new Set[] { G5TypeSet.typeSet(new IG5Type[] { TypeG5Type.INSTANCE }) }) }) },
				new String[][] { new String[] { "Type", "Тип" } },
				new Object[] { null },
				new Set[] { Collections.emptySet() },
				Collections.emptySet()))

			.add(CompileTimeMetaMethods.meth(typeSpec, Term.term("CreateInstance", "СоздатьЭкземпляр"), null,
				G5TypeSet.typeSet(new IG5Type[] { ObjectG5Type.INSTANCE }),
				new Collection[] { G5TypeSet.typeSet(new IG5Type[] { ReadableArrayG5Type.INSTANCE.specialize(
						new Set[] { G5TypeSet.typeSet(new IG5Type[] { ObjectG5Type.INSTANCE,
							UndefinedG5Type.INSTANCE }) }) }) },
				new String[][] { new String[] { "Arguments", "Аргументы" } },
				new Object[] { null },
				new Set[] { Collections.emptySet() },
				Collections.emptySet()))

			.add(CompileTimeMetaMethods.meth(typeSpec, Term.term("CreateInstance", "СоздатьЭкземпляр"), null,
				G5TypeSet.typeSet(new IG5Type[] { ObjectG5Type.INSTANCE }),
				new Collection[] { G5TypeSet.typeSet(new IG5Type[] { ReadableMapG5Type.INSTANCE.specialize(
						new Set[] { G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }),
							G5TypeSet.typeSet(new IG5Type[] { ObjectG5Type.INSTANCE, UndefinedG5Type.INSTANCE }) }) }) },
				new String[][] { new String[] { "Arguments", "Аргументы" } },
				new Object[] { null },
				new Set[] { Collections.emptySet() },
				Collections.emptySet()))

			.add(CompileTimeMetaMethods.meth(typeSpec, Term.term("GetProperties", "ПолучитьСвойства"), null,
				G5TypeSet.typeSet(new IG5Type[] { ReadableSetG5Type.INSTANCE.specialize(
					new Set[] { G5TypeSet.typeSet(new IG5Type[] { PropertyDescriptionType.INSTANCE }) }) }),
				Collections.emptySet()))

			.add(CompileTimeMetaMethods.meth(typeSpec, Term.term("GetProperty", "ПолучитьСвойство"), null,
				G5TypeSet.typeSet(new IG5Type[] { PropertyDescriptionType.INSTANCE }),
				new Collection[] { G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }) },
				new String[][] { new String[] { "Name", "Имя" } },
				new Object[] { null },
				new Set[] { Collections.emptySet() },
				Collections.emptySet()))

			.add(CompileTimeMetaMethods.meth(typeSpec, Term.term("Presentation", "Представление"),
				PresentableG5Type.INSTANCE,
				G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }),
				Collections.emptySet()))

			.add(CompileTimeMetaMethods.meth(typeSpec, Term.term("ToString", "ВСтроку"),
				ObjectG5Type.INSTANCE,
				G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }),
				Collections.emptySet()))

			.build();
	}

	public List<? extends ICompileTimeMetaMethod> getPermanentMethods() {
		return permanentMethods;
	}

	private static List<ICompileTimeMetaProperty> buildPermanentProperties() {
		// BaseTypes is typed as a readable array of Types and sits at position 0, the number
		// TypeDemux.getPropertyN handles.
		return ImmutableList.<ICompileTimeMetaProperty>builderWithExpectedSize(1)

			.add(CompileTimeMetaProperty.prop(typeSpec, Term.term("BaseTypes", "БазовыеТипы"), null,
				G5TypeSet.typeSet(new IG5Type[] { ReadableArrayG5Type.INSTANCE.specialize(
					new Set[] { G5TypeSet.typeSet(new IG5Type[] { TypeG5Type.INSTANCE }) }) }),
				false,
				Collections.emptySet()))

			.build();
	}

	public List<? extends ICompileTimeMetaProperty> getPermanentProperties() {
		return permanentProperties;
	}

	@Override
	public G5TypeSpec owner() {
		return typeSpec;
	}

	/**
	 * Raw Collection views delegate to the typed getters, so both return the same lists.
	 */
	@Override
	public Collection getPermanentMetaProperties() {
		return getPermanentProperties();
	}

	@Override
	public Collection getPermanentMetaMethods() {
		return getPermanentMethods();
	}
}
