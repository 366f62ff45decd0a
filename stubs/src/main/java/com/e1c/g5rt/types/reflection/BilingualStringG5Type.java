/* Small working replacement of the outside class com.e1c.g5rt.types.reflection.BilingualStringG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.reflection;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.base.StdBaseNs;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The type BilingualString: a text in English and Russian (utils.common.Term values).
 */
public final class BilingualStringG5Type extends G5TypeSpec {

    public static final BilingualStringG5Type INSTANCE = new BilingualStringG5Type();

    private BilingualStringG5Type() {
        super(QNames.create(StdBaseNs.STD_REFLECTION, "BilingualString", "ДвуязычнаяСтрока"), "BilingualString");
    }
}
