/* Small working replacement of the outside class com.e1c.g5rt.types.base.PresentableG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The built-in type Presentable. Values with a presentation.
 */
public final class PresentableG5Type extends G5TypeSpec {

    public static final PresentableG5Type INSTANCE = new PresentableG5Type();

    private PresentableG5Type() {
        super(QNames.create(StdBaseNs.STD, "Presentable", "Представляемое"), "Presentable");
    }

    @Override
    public boolean isAbstract() {
        return true;
    }
}
