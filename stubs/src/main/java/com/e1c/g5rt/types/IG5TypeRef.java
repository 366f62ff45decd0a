/* Small working replacement of the outside class com.e1c.g5rt.types.IG5TypeRef, written from the engine's calls. */
package com.e1c.g5rt.types;

/**
 * Anything that may stand in a type list of a signature: a type, a type variable or a parameterized reference.
 */
public interface IG5TypeRef {
}
