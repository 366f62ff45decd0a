/* Small working replacement of the outside class com.e1c.g5rt.utils.common.UuidUtil, written from the engine's calls. */
package com.e1c.g5rt.utils.common;

import java.util.UUID;

public final class UuidUtil {
    /** A random (version 4) UUID. */
    public static UUID createRandomUUID() {
        return UUID.randomUUID();
    }
}
