/* Small working replacement of the outside class com.e1c.g5rt.types.base.ComparableG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The built-in type Comparable. Values ordered among values of Type (the name its CompareTo parameter uses).
 */
public final class ComparableG5Type extends G5GenTypeSpec {

    public static final ComparableG5Type INSTANCE = new ComparableG5Type();

    private ComparableG5Type() {
        super(QNames.create(StdBaseNs.STD, "Comparable", "Сравнимое"), "Comparable", "Type");
    }

    @Override
    public boolean isAbstract() {
        return true;
    }
}
