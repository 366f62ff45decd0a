/* Small working replacement of the outside class com.e1c.g5rt.types.vals.func.IG5Func3, written from the engine's calls. */
package com.e1c.g5rt.types.vals.func;

/**
 * A script function seen as a Java function.
 */
@FunctionalInterface
public interface IG5Func3<A, B, C, R> {

    R eval(A a, B b, C c);
}
