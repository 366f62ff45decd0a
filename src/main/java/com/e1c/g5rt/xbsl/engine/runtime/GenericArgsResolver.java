/*
 * Infers the type arguments of a generic method from the types of the arguments at a call site.
 * Each declared parameter yields bindings from a generic parameter name to a set of types.
 * Concrete parameter types first absorb the argument types they accept, and the leftover types
 * bind to type variables, recursing into parameterized types. Bindings from different arguments
 * are combined by intersection, so a conflict makes resolution return null. The final map must
 * bind every generic parameter and pass the spec's bounds check before it is returned in
 * declaration order.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.G5ParameterizedType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeVariable;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.IG5TypeRef;
import com.e1c.g5rt.types.IGenericSpec;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final class GenericArgsResolver {

	/**
	 * Returns one type set per generic parameter in declaration order. Returns null when bindings
	 * conflict, a parameter stays unbound, an empty set is not allowed, or the bounds check fails.
	 */
	@Nullable
	public static List<G5TypeSet> resolve(IGenericSpec genericSpec, MetaMethodResolver.ResolveOptions options, IParameterCollection parameters,
			boolean emptyArgsAllowed) {
		Map<Term, TypeBinding> genericTypes = collectBindings(genericSpec, options, parameters);
		if (genericTypes == null) {
			return null;
		}
		return resolveFromMap(genericSpec, genericTypes, emptyArgsAllowed);
	}
	
	@Nullable
	private static List<G5TypeSet> resolveFromMap(IGenericSpec genericSpec,
			Map<Term, TypeBinding> genericTypes, boolean emptyArgsAllowed) {
		// Every generic parameter needs an entry, even an empty one; a parameter that no argument
		// mentions leaves the map short and fails here.
		if (genericTypes.size() != genericSpec.genParamsCount()) {
			return null;
		}
		List<G5TypeSet> typeArgs = new ArrayList<>(genericSpec.genParamsCount());
		for (int i = 0; i < genericSpec.genParamsCount(); i++) {
			G5TypeSet typeArg = genericTypes.get(genericSpec.genParamName(i)).types;
			// An empty set means nothing was inferred; it is kept only when the caller allows
			// empty type arguments.
			if (!emptyArgsAllowed && typeArg.isEmpty()) {
				return null;
			}
			typeArgs.add(typeArg);
		}
		if (!genericSpec.checkBounds(typeArgs)) {
			return null;
		}
		return typeArgs;
	}

	/**
	 * Like resolve, but the first specifiedTypeArgs.size() generic parameters take explicitly
	 * written type arguments, matched by position to genParamName(i). An empty written argument
	 * keeps the inferred binding.
	 */
	@Nullable
	public static List<G5TypeSet> resolveWithArgs(IGenericSpec genericSpec, MetaMethodResolver.ResolveOptions options, IParameterCollection parameters,
			List<G5TypeSet> specifiedTypeArgs, boolean emptyArgsAllowed) {
		Map<Term, TypeBinding> genericTypes = collectBindings(genericSpec, options, parameters);
		if (genericTypes == null) {
			return null;
		}
		for (int i = 0; i < specifiedTypeArgs.size(); i++) {
			Term name = genericSpec.genParamName(i);
			var collected = genericTypes.get(name);
			var inlined = specifiedTypeArgs.get(i);
			if (collected != null) {
				if (inlined.isEmpty()) {
					genericTypes.put(name, collected);
				} else {
					// A written type argument replaces the inferred one only if it can hold every
					// inferred type; otherwise the call cannot be resolved.
					if (!IG5Type.canHoldValue(inlined, collected.types)) {
						return null;
					}
					genericTypes.put(name, TypeBinding.of(inlined));
				}
			} else {
				// With nothing inferred, the written set is used as is, which also creates the
				// entry that resolveFromMap requires.
				genericTypes.put(name, TypeBinding.of(inlined));
			}
		}
		return resolveFromMap(genericSpec, genericTypes, emptyArgsAllowed);
	}

	/**
	 * Walks the declared parameters once, building a map for each argument and intersecting it
	 * into the shared result; returns null on the first conflict.
	 */
	@Nullable
	private static Map<Term, TypeBinding> collectBindings(IGenericSpec genericSpec, MetaMethodResolver.ResolveOptions options,
			IParameterCollection parameters) {
		final Map<Term, TypeBinding> genericTypes = new HashMap<>(genericSpec.genParamsCount());
		argsLoop:
		for (int argIdx = 0; argIdx < parameters.getParametersCount(); argIdx++) {
			final Collection<IG5TypeRef> paramTypes = parameters.getParameterTypes(argIdx);
			final G5TypeSet argTypes;
			// Positional types come first; past the last positional argument the parameter is
			// looked up by name, English before Russian.
			if (options.positionalTypes.size() > argIdx) {
				argTypes = options.positionalTypes.get(argIdx);
			} else {
				G5TypeSet typeSet = options.namedTypes.get(
						parameters.getParameterName(argIdx, LangAlias.English)); // Имена параметров всегда на Английском или же Русском языке
				if (typeSet == null) {
					typeSet = options.namedTypes.get(
							parameters.getParameterName(argIdx, LangAlias.Russian));
				}
				argTypes = typeSet;
			}
			// A parameter with no argument by position or by name contributes nothing.
			if (argTypes == null) {
				continue argsLoop;
			}
			
			List<IG5TypeRef> variableTypes = new ArrayList<>(paramTypes.size());
			G5TypeSet remainingTypes = argTypes;
			for (IG5TypeRef paramType : paramTypes) {
				if (paramType instanceof G5TypeVariable || paramType instanceof G5ParameterizedType) {
					variableTypes.add(paramType);
				} else {
					// вычитаем из доступных типов аргумента все, которые
					// удовлетворяют типу параметра
					final G5TypeSet.G5TypeSetBuilder assignable = G5TypeSet.builder();
					for (var atype : remainingTypes) {
						if (!atype.canBeAssignedTo((IG5Type) paramType)) {
							assignable.add(atype);
						}
					}
					// Worked case: argument types {A, B} and parameter types {C, T}, where only A
					// can be assigned to C. A is removed, leaving {B} for T.
					remainingTypes = assignable.build();
					// If concrete parameter types accept every argument type, the argument says
					// nothing about the type variables and is skipped.
					if (remainingTypes.isEmpty()) {
						remainingTypes = null;
						break;
					}
				}
			}
			if (variableTypes.isEmpty() || remainingTypes == null) {
				continue argsLoop;
			}
			Map<Term, TypeBinding> argumentTypes = new HashMap<>(genericSpec.genParamsCount());
			boolean anyIncompleteBinding = false;
			for (var paramType : variableTypes) {
				// A bare type variable binds all leftover types as an out-only binding; variables
				// that are not generic parameters of this spec are ignored.
				if (paramType instanceof G5TypeVariable) {
					var name = findParamName(genericSpec, ((G5TypeVariable) paramType).getName());
					if (name == null) {
						continue;
					}
					putBinding(argumentTypes, name, TypeBinding.of(remainingTypes));
				} else {
					var types = collectParameterized(genericSpec, (G5ParameterizedType) paramType, remainingTypes);
					// A conflict inside a parameterized type aborts the whole collection.
					if (types == null) {
						return null;
					}
					// An empty result means no leftover type has the parameterized type's generic
					// base.
					anyIncompleteBinding |= types.isEmpty();
					mergeInto(argumentTypes, types);
				}
			}
			// When the variable parts produced only empty results, this argument's empty map is
			// returned at once in place of the accumulated one, which ends collection.
			if (argumentTypes.isEmpty() && anyIncompleteBinding) {
				return argumentTypes;
			}
			// On a conflict, mergeBindings has already cleared genericTypes.
			if (!argumentTypes.isEmpty() && !mergeBindings(genericTypes, argumentTypes)) { // не получается найти такой аргумент, с которым всё будет скомпилировано
				return null;
			}
		}
		return genericTypes;
	}

	/**
	 * Matches each leftover argument type against a parameterized parameter through the argument's
	 * instantiation of the same generic base. Each of its type arguments is treated like a
	 * top-level argument: concrete refs in slot i remove the types they accept, variables bind to
	 * the rest, and nested parameterized refs recurse. Results for different argument types are
	 * intersected. Null signals a conflict; an empty map means no argument type has that base.
	 */
	private static Map<Term, TypeBinding> collectParameterized(IGenericSpec genericSpec,
			G5ParameterizedType paramType, Set<? extends IG5Type> remainingTypes) {
		final G5GenTypeSpec base = paramType.getSpec();
		final Map<Term, TypeBinding> resultTypes = new HashMap<>(genericSpec.genParamsCount());
		
		for (var atype : remainingTypes) {
			final G5GenType basicType = atype.getGenericBase(base);
			if (basicType == null) {
				continue;
			}
			Map<Term, TypeBinding> argumentTypes = new HashMap<>(genericSpec.genParamsCount());
			
			for (int i = 0; i < base.genParamsCount(); i++) {
				final Set<IG5TypeRef> types = paramType.typeParam(i);
				// The argument's i-th type argument is the starting pool for slot i.
				G5TypeSet remainingTypeSet = G5TypeSet.typeSet(basicType.typeArg(i));
				List<IG5TypeRef> variableTypes = new ArrayList<>(types.size());
				for (var btype : types) {
					if (btype instanceof G5TypeVariable || btype instanceof G5ParameterizedType) {
						variableTypes.add(btype);
					} else {
						final Set<IG5Type> assignable = StreamSupport.stream(remainingTypeSet)
								.filter(crt -> crt.canBeAssignedTo((IG5Type) btype))
								.collect(Collectors.toSet());
						if (!assignable.isEmpty()) {
							// исключаем типы, которые удовлетворяют типу параметра
							remainingTypeSet = G5TypeSet.typeSet(Sets.difference(remainingTypeSet, assignable));
						}
					}
				}
				// Unlike the top level, an empty pool is not skipped here, so variables then
				// receive an empty, unbound set.
				for (var vtype : variableTypes) {
					if (vtype instanceof G5TypeVariable) {
						var name = findParamName(genericSpec, ((G5TypeVariable) vtype).getName());
						if (name == null) {
							continue;
						}
						// The variance of the base's i-th parameter decides whether the binding is
						// out-only.
						putBinding(argumentTypes, name,
								TypeBinding.ofKind(remainingTypeSet, base.genParamKind(i)));
					} else {
						var nestedTypeParams = collectParameterized(genericSpec, (G5ParameterizedType) vtype,
								remainingTypeSet);
						if (nestedTypeParams == null) {
							return null;
						}
						mergeInto(argumentTypes, nestedTypeParams);
					}
				}
			}
			
			if (!mergeBindings(resultTypes, argumentTypes)) {
				return null;
			}
		}
		
		return resultTypes;
	}

	/**
	 * Goes through putBinding, so bindings for the same name are unioned rather than intersected.
	 */
	private static void mergeInto(Map<Term, TypeBinding> genericTypes, Map<Term, TypeBinding> collected) {
		for (var entry : collected.entrySet()) {
			putBinding(genericTypes, entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Returns the spec's own Term that has the variable's name, or null when no generic parameter
	 * of this spec matches.
	 */
	@Nullable
	private static Term findParamName(IGenericSpec genericSpec, String name) {
		int paramIdx = -1;
		for (int i = 0; i < genericSpec.genParamsCount(); i++) {
			if (genericSpec.genParamName(i).hasValue(name)) {
				paramIdx = i;
				break;
			}
		}
		if (paramIdx == -1) {
			return null;
		}
		return genericSpec.genParamName(paramIdx);
	}

	/**
	 * An empty binding replaces any existing one. A non-empty binding is unioned with the existing
	 * one, so naming T with {A} and then {B} gives {A, B}.
	 */
	private static void putBinding(Map<Term, TypeBinding> genericTypes, Term name, TypeBinding bind) {
		if (bind.isUnbound()) {
			genericTypes.put(name, bind);
		} else {
			TypeBinding current = genericTypes.get(name);
			if (current == null) {
				genericTypes.put(name, bind);
			} else {
				genericTypes.put(name, current.union(bind));
			}
		}
	}

	/**
	 * A name seen for the first time is copied. An empty intersection clears the whole target map,
	 * including entries merged earlier in this loop, and returns false.
	 */
	private static boolean mergeBindings(Map<Term, TypeBinding> genericTypes, Map<Term, TypeBinding> newArgs) {
		for (var entry : newArgs.entrySet()) {
			TypeBinding current = genericTypes.get(entry.getKey());
			if (current == null) {
				genericTypes.put(entry.getKey(), entry.getValue());
			} else {
				TypeBinding merged = current.intersect(entry.getValue());
				if (merged == null) {
					genericTypes.clear();
					return false;
				} else {
					genericTypes.put(entry.getKey(), merged);
				}
			}
		}
		return true;
	}
	
	/**
	 * Candidate types for one generic parameter. outOnly is set by of, and by ofKind only for OUT
	 * parameters; it decides how intersect compares two sets.
	 */
	private static final class TypeBinding {
		G5TypeSet types;
		boolean outOnly;
		
		TypeBinding(G5TypeSet types, boolean outOnly) {
			this.types = types;
			this.outOnly = outOnly;
		}
		
		static TypeBinding of(G5TypeSet types) {
			return new TypeBinding(types, true);
		}
		
		static TypeBinding ofKind(G5TypeSet types, IGenericSpec.GenParamKind kind) {
			return new TypeBinding(types, kind == IGenericSpec.GenParamKind.OUT);
		}
		
		boolean isUnbound() {
			return types.isEmpty();
		}
		
		@Override
		public String toString() {
			return (outOnly ? "↓" : "") + types.toString();
		}
		
		/**
		 * The union is out-only only if both sides are.
		 */
		TypeBinding union(TypeBinding o) {
			return new TypeBinding(types.union(o.types), this.outOnly && o.outOnly);
		}
		
		@Nullable
		TypeBinding intersect(TypeBinding o) {
			// An unbound side does not constrain anything: the result is an empty, non-out
			// binding, not a conflict.
			if (this.isUnbound() || o.isUnbound()) {
				return new TypeBinding(G5TypeSet.emptyTypeSet(), false);
			}
			TypeBinding merged = this.intersectWith(o);
			return merged.isUnbound() ? null : merged;
		}
		
		private TypeBinding intersectWith(TypeBinding o) {
			if (this.outOnly) {
				G5TypeSet thisAssignable = filterAssignable(types, o.types);
				if (!o.outOnly) {
					return new TypeBinding(thisAssignable, false);
				}
				G5TypeSet oAssignable = filterAssignable(o.types, types);
				
				// When both sides are out-only, each direction is tried and the larger result
				// wins, with ties going to thisAssignable.
				if (thisAssignable.size() >= oAssignable.size()) {
					return new TypeBinding(thisAssignable, true);
				} else {
					return new TypeBinding(oAssignable, true);
				}
			} else if (o.outOnly) {
				// A mixed pair is swapped so that the out-only binding is the receiver; the result
				// is not out-only.
				return o.intersectWith(this);
			} else {
				G5TypeSet intersection = G5TypeSet.typeSet(Sets.intersection(types, o.types));
				return new TypeBinding(intersection, false);
			}
		}
		
		/**
		 * Returns the members of setB to which at least one member of setA can be assigned. For
		 * example, setA {A} and setB {B, C}, where A can be assigned only to B, give {B}.
		 */
		private static G5TypeSet filterAssignable(G5TypeSet setA, G5TypeSet setB) {
			G5TypeSet.G5TypeSetBuilder builder = G5TypeSet.builder();
			for (var a : setA) {
				for (var b : setB) {
					if (a.canBeAssignedTo(b)) {
						builder.add(b);
					}
				}
			}
			return builder.build();
		}
	}
}
