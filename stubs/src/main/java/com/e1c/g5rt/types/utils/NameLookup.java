/* Small working replacement of the outside class com.e1c.g5rt.types.utils.NameLookup, written from the engine's calls. */
package com.e1c.g5rt.types.utils;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.INamespaceContext.NsAvailability;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import java8.util.function.Function;
import java8.util.function.Predicate;

/**
 * Filtering of the candidates of a name lookup by visibility, availability and namespace priority.
 */
public final class NameLookup {

    public static final Function<IHaveVisibilityScope, VisibilityScope> VISIBILITY_SUPPLIER =
        IHaveVisibilityScope::getVisibilityScope;

    /** The priority of a candidate (0 is the highest; negative: not a candidate). */
    public interface Priority<T> {
        int of(T item);
    }

    /** The candidates that pass the filter and have the best priority among them. */
    public static <T> List<T> filter(Collection<? extends T> items, Priority<T> priority, Predicate<T> filter) {
        List<T> result = new ArrayList<>();
        int best = Integer.MAX_VALUE;
        for (T item : items) {
            int p = priority.of(item);
            if (p < 0 || p > best || !filter.test(item)) {
                continue;
            }
            if (p < best) {
                result.clear();
                best = p;
            }
            result.add(item);
        }
        return result;
    }

    public static <T> Priority<T> priorityByNs(Function<? super T, NamespaceTerm> nsGetter, INamespaceContext context) {
        return item -> context.priority(nsGetter.apply(item));
    }

    public static <T> Priority<T> priorityNo() {
        return item -> 0;
    }

    public static <T> Predicate<T> filterNo() {
        return item -> true;
    }

    public static <T> Predicate<T> filterByAvailability(Function<? super T, NamespaceTerm> nsGetter,
        INamespaceContext context, NsAvailability availability) {
        return item -> availability == NsAvailability.ALL || context.priority(nsGetter.apply(item)) >= 0;
    }

    /** Visible where declared everywhere, or namespace-private and seen from inside the namespace. */
    public static <T> Predicate<T> filterByVisibilityInNsAndAvailability(
        Function<? super T, VisibilityScope> visibility, Function<? super T, NamespaceTerm> nsGetter,
        INamespaceContext context, NsAvailability availability) {
        Predicate<T> available = filterByAvailability(nsGetter, context, availability);
        return item -> available.test(item) && visible(visibility.apply(item), nsGetter.apply(item), context, false);
    }

    /** As above, and owner-private members are visible from their owner type. */
    public static <T> Predicate<T> filterByVisibilityInNsAndOwner(Function<? super T, G5TypeSpec> ownerGetter,
        Function<? super T, VisibilityScope> visibility, Function<? super T, NamespaceTerm> nsGetter,
        INamespaceContext context, G5TypeSpec owner) {
        return item -> visible(visibility.apply(item), nsGetter.apply(item), context,
            owner != null && owner == ownerGetter.apply(item));
    }

    private static boolean visible(VisibilityScope scope, NamespaceTerm namespace, INamespaceContext context,
        boolean inOwner) {
        if (scope == null || scope == VisibilityScope.EVERYWHERE) {
            return true;
        }
        switch (scope) {
            case NAMESPACE:
                return inOwner || context.isInside(namespace);
            default:
                return inOwner;
        }
    }
}
