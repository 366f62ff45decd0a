/* Small working replacement of the outside class com.e1c.g5rt.types.serv.TypeSpecNotFoundException, written from the engine's calls. */
package com.e1c.g5rt.types.serv;

/**
 * No type is known by the given name.
 */
public class TypeSpecNotFoundException extends RuntimeException {
    public TypeSpecNotFoundException(String name) {
        super("Type not found: " + name);
    }
}
