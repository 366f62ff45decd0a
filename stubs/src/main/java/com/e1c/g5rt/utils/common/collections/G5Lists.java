/* Small working replacement of the outside class com.e1c.g5rt.utils.common.collections.G5Lists, written from the engine's calls. */
package com.e1c.g5rt.utils.common.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class G5Lists {
    /** An immutable compact copy; an empty list becomes the shared empty list. Elements may be null. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> compact(List<T> list) {
        if (list.isEmpty()) {
            return Collections.emptyList();
        }
        if (list.size() == 1) {
            return Collections.singletonList(list.get(0));
        }
        return (List<T>) Collections.unmodifiableList(Arrays.asList(list.toArray()));
    }

    /** A new list with the elements of {@code a} followed by those of {@code b}. */
    public static <T> List<T> concat(List<T> a, List<T> b) {
        if (b.isEmpty()) {
            return a;
        }
        if (a.isEmpty()) {
            return b;
        }
        List<T> result = new ArrayList<>(a.size() + b.size());
        result.addAll(a);
        result.addAll(b);
        return result;
    }
}
