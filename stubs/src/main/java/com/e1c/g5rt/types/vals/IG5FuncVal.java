/* Small working replacement of the outside class com.e1c.g5rt.types.vals.IG5FuncVal, written from the engine's calls. */
package com.e1c.g5rt.types.vals;

/**
 * A function value: called with its arguments, typed by a function type.
 */
public interface IG5FuncVal extends IG5TypeHolder {

    Object call(Object... args);
}
