/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.Skipped, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

/**
 * Marks an omitted argument in an argument array; compared by identity.
 */
public final class Skipped {

    public static final Skipped INSTANCE = new Skipped();

    private Skipped() {
    }
}
