/* Small working replacement of the outside class com.e1c.g5rt.types.utils.IQNamed, written from the engine's calls. */
package com.e1c.g5rt.types.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Something with a bilingual qualified name.
 */
public interface IQNamed {

    QNames getQNames();

    /** The items named {@code name}: a qualified name must match with its namespace, a short one in either language. */
    static <T extends IQNamed> Collection<T> filterByName(Name name, Collection<? extends T> items) {
        List<T> result = new ArrayList<>();
        for (T item : items) {
            if (name instanceof QName ? item.getQNames().hasQName((QName) name) : item.getQNames().hasName(name.getName())) {
                result.add(item);
            }
        }
        return result;
    }
}
