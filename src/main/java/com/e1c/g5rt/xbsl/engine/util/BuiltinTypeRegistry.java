/*
 * Holds the set of all built-in type specs and resolves them by name or unique id. The static
 * block merges the core G5Types, the built-in exception types and four core-library singletons.
 * Each lookup method tries G5Types first, then the local maps, then the exception types, and
 * returns null when none match.
 */
package com.e1c.g5rt.xbsl.engine.util;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.G5Types;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.exceptions.BuiltinExceptionsTypes;
import com.e1c.g5rt.xbsl.engine.corelib.CharsG5Type;
import com.e1c.g5rt.xbsl.engine.corelib.RandomGeneratorType;
import com.e1c.g5rt.xbsl.engine.corelib.StringsSingletonType;
import com.e1c.g5rt.xbsl.engine.corelib.reflection.PropertyDescriptionType;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class BuiltinTypeRegistry {

	/**
	 * Immutable after class initialization; getAllSpecs hands out this same set.
	 */
	private final static Set<G5TypeSpec> allSpecs;

	/**
	 * Keyed by both the Russian and the English name of each registered type, but only the four
	 * types passed to register appear here.
	 */
	private final static Map<String, G5TypeSpec> specsByName;
	private final static Map<String, G5TypeSpec> specsByUniqueId;

	static {
		ImmutableMap.Builder<String, G5TypeSpec> byName = ImmutableMap.builder();
		ImmutableMap.Builder<String, G5TypeSpec> byUniqueId = ImmutableMap.builder();
		// A mutable working set; any spec found in more than one source is kept once because it is
		// a set.
		HashSet<G5TypeSpec> specs = Sets.newHashSet(G5Types.getAllTypes());
		specs.addAll(BuiltinExceptionsTypes.getAllTypes());
		register(CharsG5Type.INSTANCE, specs, byName, byUniqueId);
		register(StringsSingletonType.INSTANCE, specs, byName, byUniqueId);
		register(RandomGeneratorType.instance, specs, byName, byUniqueId);
		register(PropertyDescriptionType.INSTANCE, specs, byName, byUniqueId);
		// immutable
		allSpecs = ImmutableSet.copyOf(specs);
		// Guava's builder rejects duplicate keys at build time, so two registered types sharing a
		// name, or one type whose two names coincide, would make class initialization fail.
		specsByName = byName.build();
		specsByUniqueId = byUniqueId.build();
	}

	private BuiltinTypeRegistry() {
	}

	@Nullable
	public static IG5Type typeOf(Object o) {
		return G5Types.tryGetTypeFromObject(o);
	}

	@Nullable
	public static G5TypeSpec findSpec(Name name) {
		G5TypeSpec spec = G5Types.findType(name);
		if (spec != null) {
			return spec;
		}
		// Reached only when G5Types has no match for the name.
		spec = specsByName.get(name.getName());
		if (spec != null) {
			return spec;
		}
		return BuiltinExceptionsTypes.findType(name);
	}

	@Nullable
	public static G5TypeSpec findSpecByIdentifier(String uniqueId) {
		G5TypeSpec spec = G5Types.findTypeByIdentifier(uniqueId);
		if (spec != null) {
			return spec;
		}
		spec = specsByUniqueId.get(uniqueId);
		if (spec != null) {
			return spec;
		}
		return BuiltinExceptionsTypes.findTypeByIdentifier(uniqueId);
	}

	public static Set<G5TypeSpec> getAllSpecs() {
		return allSpecs;
	}

	private static void register(G5TypeSpec spec, Set<G5TypeSpec> allSpecs, ImmutableMap.Builder<String, G5TypeSpec> byName, ImmutableMap.Builder<String, G5TypeSpec> byUniqueId) {
		allSpecs.add(spec);
		byName.put(spec.getQNames().getName(LangAlias.Russian), spec);
		byName.put(spec.getQNames().getName(LangAlias.English), spec);
		byUniqueId.put(spec.getUniqueId(), spec);
	}

}
