/*
 * Declares the Strings singleton type in the standard namespace, with two names held in qNames and
 * the fixed unique id Std::Strings; StringsCompileMetaObject uses INSTANCE as its owner type.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5SingletonType;
import com.e1c.g5rt.types.base.StdBaseNs;
import com.e1c.g5rt.types.utils.QNames;

public final class StringsSingletonType extends G5SingletonType {

    public static final StringsSingletonType INSTANCE = new StringsSingletonType();

    @Override
    public QNames getQNames() {
        return qNames;
    }

    private static final QNames qNames = QNames.create(
            StdBaseNs.STD,
            "Strings",
            "Строки"
    );

    @Override
    public String getUniqueId() {
        return "Std::Strings";
    }

}
