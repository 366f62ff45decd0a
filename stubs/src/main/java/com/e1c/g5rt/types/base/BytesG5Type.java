/* Small working replacement of the outside class com.e1c.g5rt.types.base.BytesG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The built-in type Bytes. Immutable byte strings (ByteString).
 */
public final class BytesG5Type extends G5TypeSpec {

    public static final BytesG5Type INSTANCE = new BytesG5Type();

    private BytesG5Type() {
        super(QNames.create(StdBaseNs.STD, "Bytes", "Байты"), "Bytes");
    }
}
