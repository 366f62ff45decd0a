/*
 * How a resource of type TCloseable is closed, with the running process passed along.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.xbsl.api.IBslProcess;

public interface CloseableOperations<TCloseable>
{
    void closeResource(
        TCloseable closeable,
        IBslProcess process);
}
