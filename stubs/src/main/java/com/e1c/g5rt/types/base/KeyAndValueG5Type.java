/* Small working replacement of the outside class com.e1c.g5rt.types.base.KeyAndValueG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The built-in type KeyAndValue. A map entry (G5KeyAndValue).
 */
public final class KeyAndValueG5Type extends G5GenTypeSpec {

    public static final KeyAndValueG5Type INSTANCE = new KeyAndValueG5Type();

    private KeyAndValueG5Type() {
        super(QNames.create(StdBaseNs.STD, "KeyAndValue", "КлючИЗначение"), "KeyAndValue", "KeyType", "ValueType");
    }
}
