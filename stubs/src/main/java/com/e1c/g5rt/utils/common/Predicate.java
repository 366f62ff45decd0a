/* Small working replacement of the outside class com.e1c.g5rt.utils.common.Predicate, written from the engine's calls. */
package com.e1c.g5rt.utils.common;

@FunctionalInterface
public interface Predicate<T> {
    boolean test(T t);
}
