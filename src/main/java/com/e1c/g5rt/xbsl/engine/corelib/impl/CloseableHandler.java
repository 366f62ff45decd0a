/*
 * Closes a resource held by a script process and removes it from that process's registered
 * resources.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.engine.corelib.CloseableOperations;

public final class CloseableHandler implements CloseableOperations<AutoCloseable> {
    public static final CloseableHandler INSTANCE = new CloseableHandler();

    private CloseableHandler() {
    }

    @Override
    public void closeResource(AutoCloseable unboxed, IBslProcess process) {
        try {
            unboxed.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // This runs in finally, so the resource is unregistered even when close throws and the
            // exception is rethrown wrapped.
            process.unregisterResource(unboxed);
        }
    }
}
