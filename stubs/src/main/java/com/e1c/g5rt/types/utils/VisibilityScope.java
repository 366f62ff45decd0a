/* Small working replacement of the outside class com.e1c.g5rt.types.utils.VisibilityScope, written from the engine's calls. */
package com.e1c.g5rt.types.utils;

/**
 * Where a declaration can be seen; images store the ordinal.
 */
public enum VisibilityScope {
    /** Visible everywhere. */
    EVERYWHERE,
    /** Visible from its own namespace only. */
    NAMESPACE,
    /** Visible from its owner type only. */
    OWNER
}
