/* Small working replacement of the outside class com.e1c.g5rt.types.base.IterableG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.IGenericSpec.GenParamKind;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The built-in type Iterable. Values whose elements of type T can be walked.
 */
public final class IterableG5Type extends G5GenTypeSpec {

    public static final IterableG5Type INSTANCE = new IterableG5Type();

    private IterableG5Type() {
        super(QNames.create(StdBaseNs.STD, "Iterable", "Обходимое"), "Iterable", "ItemType");
    }

    @Override
    public boolean isAbstract() {
        return true;
    }

    @Override
    public GenParamKind genParamKind(int index) {
        return GenParamKind.OUT;
    }
}
