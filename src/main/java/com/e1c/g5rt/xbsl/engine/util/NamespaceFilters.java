/*
 * Builds filters and priority functions that narrow meta-members found by name to those visible
 * and available from a namespace context. Each item's namespace is taken from its owner type, or
 * from its own qualified name when it has no owner. Both filterByVisibility and priorityFunction
 * switch between namespace-priority and no-priority modes on one flag.
 */
package com.e1c.g5rt.xbsl.engine.util;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.IHaveVisibilityScope;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.INamespaceContext.NsAvailability;
import com.e1c.g5rt.types.utils.IQNamed;
import com.e1c.g5rt.types.utils.NameLookup;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.e1c.g5rt.xbsl.api.IMeta;

import java.util.Collection;
import java.util.List;

import java8.util.function.Function;
import java8.util.function.Predicate;

public final class NamespaceFilters {

	/**
	 * Raw so that it can be returned as any Function type; priorityFunction returns it unchanged
	 * when namespace priority is off.
	 */
	@SuppressWarnings("rawtypes")
	public final static Function IDENTITY = o -> o;

	private static final Function<IMeta, G5TypeSpec> ownerGetter = meta -> owner(meta);

	private static final Function<IMeta, NamespaceTerm> namespaceGetter = meta -> namespaceOf(meta);

	/*
	 * Priority by namespace
	 */

	public static <T extends IHaveVisibilityScope & IMeta> List<T> filterByVisibility(@Nullable IG5Type owner, Collection<? extends T> items, NsAvailability nsAvailability, INamespaceContext context, boolean priorityByNs) {
		// With priority on, items are ranked by namespace and filtered by visibility and
		// availability. With it off, no ranking applies and visibility is checked against the
		// owner type's spec instead.
		return NameLookup.filter(items, priorityByNs ? NameLookup.priorityByNs(namespaceGetter, context) : NameLookup.priorityNo(), visibilityPredicate(owner, nsAvailability, context, priorityByNs));
	}

	public static <T extends IHaveVisibilityScope & IMeta> Function<List<? extends T>, List<T>> priorityFunction(INamespaceContext context, boolean priorityByNamespace) {
		if (!priorityByNamespace) {
			return IDENTITY;
		}
		// Only ranks by namespace; no visibility predicate is applied here.
		return (List<? extends T> given) -> NameLookup.filter((List<T>) given, NameLookup.priorityByNs(namespaceGetter, context), NameLookup.filterNo());
	}

	public static <T extends IHaveVisibilityScope & IMeta> Predicate<T> visibilityPredicate(@Nullable IG5Type owner, NsAvailability nsAvailability, INamespaceContext context, boolean priorityByNamespace) {
		return priorityByNamespace
				? NameLookup.filterByVisibilityInNsAndAvailability(NameLookup.VISIBILITY_SUPPLIER, namespaceGetter, context, nsAvailability)
				: NameLookup.filterByVisibilityInNsAndOwner(ownerGetter, NameLookup.VISIBILITY_SUPPLIER, namespaceGetter, context, ownerSpec(owner));
	}

	public static <T extends IHaveVisibilityScope & IMeta> Predicate<T> availabilityPredicate(NsAvailability nsAvailability, INamespaceContext context) {
		return NameLookup.filterByAvailability(namespaceGetter, context, nsAvailability);
	}

	@Nullable
	private static G5TypeSpec ownerSpec(IG5Type owner) {
		return owner != null ? owner.getSpec() : null;
	}

	@Nullable
	private static G5TypeSpec owner(IMeta meta) {
		return meta.owner();
	}

	private static NamespaceTerm namespaceOf(IMeta meta) {
		G5TypeSpec owner = meta.owner();
		if (owner != null) {
			return owner.getQNames().getNamespace();
		} else {
			// A meta without an owner must be IQNamed, otherwise this cast throws
			// ClassCastException.
			return ((IQNamed) meta).getQNames().getNamespace();
		}
	}

}
