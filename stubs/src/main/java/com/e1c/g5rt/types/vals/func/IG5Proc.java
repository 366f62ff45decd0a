/* Small working replacement of the outside class com.e1c.g5rt.types.vals.func.IG5Proc, written from the engine's calls. */
package com.e1c.g5rt.types.vals.func;

/**
 * A script procedure seen as a Java consumer.
 */
@FunctionalInterface
public interface IG5Proc<A> {

    void execute(A a);
}
