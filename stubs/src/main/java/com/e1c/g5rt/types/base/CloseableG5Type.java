/* Small working replacement of the outside class com.e1c.g5rt.types.base.CloseableG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The built-in type Closeable. Values holding a resource that is closed.
 */
public final class CloseableG5Type extends G5TypeSpec {

    public static final CloseableG5Type INSTANCE = new CloseableG5Type();

    private CloseableG5Type() {
        super(QNames.create(StdBaseNs.STD, "Closeable", "Закрываемое"), "Closeable");
    }

    @Override
    public boolean isAbstract() {
        return true;
    }
}
