/*
 * Describes the Undefined type for compile time as a single shared instance. It holds an immutable
 * list of three parameterless methods, GetType, ToString and Presentation, each with English and
 * Russian names. UndefinedDemux numbers these methods by position, so the list order is the
 * dispatch order.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.TypeG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class UndefinedMeta extends CompileMetaObjectBase {

	/**
	 * Declared before instance so it is already set when the constructor builds the entries;
	 * static fields initialize in text order.
	 */
	public static final G5TypeSpec typeSpec = UndefinedG5Type.INSTANCE;
	public static final UndefinedMeta instance = new UndefinedMeta();

	private final List<ICompileTimeMetaMethod> permanentMethods;

	private UndefinedMeta() {
		super();
		permanentMethods = buildPermanentMethods();
	}

	private static List<ICompileTimeMetaMethod> buildPermanentMethods() {
		// Positions 0, 1 and 2 are the cases in UndefinedDemux.callMethodN. GetType returns a Type
		// and the other two return a String. Unlike in TypeMeta, every entry passes null as its
		// third argument.
		return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(3)

			.add(CompileTimeMetaMethods.meth(typeSpec, Term.term("GetType", "ПолучитьТип"), null,
				G5TypeSet.typeSet(new IG5Type[] { TypeG5Type.INSTANCE }),
				Collections.emptySet()))

			.add(CompileTimeMetaMethods.meth(typeSpec, Term.term("ToString", "ВСтроку"), null,
				G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }),
				Collections.emptySet()))

			.add(CompileTimeMetaMethods.meth(typeSpec, Term.term("Presentation", "Представление"), null,
				G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }),
				Collections.emptySet()))

			.build();
	}

	/**
	 * Returns the immutable list built once in the constructor, shared by every caller.
	 */
	public List<? extends ICompileTimeMetaMethod> getPermanentMethods() {
		return permanentMethods;
	}

	@Override
	public G5TypeSpec owner() {
		return typeSpec;
	}

	@Override
	public Collection getPermanentMetaMethods() {
		return getPermanentMethods();
	}
}
