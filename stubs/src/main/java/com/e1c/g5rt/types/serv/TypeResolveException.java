/* Small working replacement of the outside class com.e1c.g5rt.types.serv.TypeResolveException, written from the engine's calls. */
package com.e1c.g5rt.types.serv;

/**
 * A type signature that can't be resolved to a type.
 */
public class TypeResolveException extends RuntimeException {

    /** Why resolving failed. */
    public enum ErrorKind {
        BROKEN_STRUCTURE, NOT_FOUND, AMBIGUOUS
    }

    public TypeResolveException(String signature, String name, ErrorKind kind) {
        super(kind + ": " + name + " in " + signature);
    }
}
