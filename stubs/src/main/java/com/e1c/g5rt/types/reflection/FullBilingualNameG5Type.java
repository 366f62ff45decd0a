/* Small working replacement of the outside class com.e1c.g5rt.types.reflection.FullBilingualNameG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.reflection;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.base.StdBaseNs;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The type FullBilingualName: a name with its namespace in English and Russian (QNames values).
 */
public final class FullBilingualNameG5Type extends G5TypeSpec {

    public static final FullBilingualNameG5Type INSTANCE = new FullBilingualNameG5Type();

    private FullBilingualNameG5Type() {
        super(QNames.create(StdBaseNs.STD_REFLECTION, "FullBilingualName", "ПолноеДвуязычноеИмя"), "FullBilingualName");
    }
}
