/* Small working replacement of the outside class com.e1c.g5rt.types.base.PatternG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The built-in type Pattern. A regular expression (G5Pattern).
 */
public final class PatternG5Type extends G5TypeSpec {

    public static final PatternG5Type INSTANCE = new PatternG5Type();

    private PatternG5Type() {
        super(QNames.create(StdBaseNs.STD, "Pattern", "Шаблон"), "Pattern");
    }
}
