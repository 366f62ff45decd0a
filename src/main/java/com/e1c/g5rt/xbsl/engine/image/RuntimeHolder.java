/*
 * Wraps one ModuleEnumType value, set once in the constructor and returned unchanged, in a
 * Serializable holder; serializing the holder succeeds only if that value is serializable too.
 */
package com.e1c.g5rt.xbsl.engine.image;

import java.io.Serializable;

public final class RuntimeHolder implements Serializable {
    private final com.e1c.g5rt.xbsl.engine.runtime.ModuleEnumType runtime;

    public RuntimeHolder(com.e1c.g5rt.xbsl.engine.runtime.ModuleEnumType runtime) {
        this.runtime = runtime;
    }

    public com.e1c.g5rt.xbsl.engine.runtime.ModuleEnumType getRuntime() {
        return runtime;
    }
}
