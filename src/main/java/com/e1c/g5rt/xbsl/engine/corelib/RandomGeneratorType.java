/*
 * Singleton simple type for the random generator, named in English and Russian within the STD base
 * namespace, with a fixed unique id string.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.base.StdBaseNs;
import com.e1c.g5rt.types.utils.QNames;

public final class RandomGeneratorType extends G5SimpleType {

    public static final RandomGeneratorType instance = new RandomGeneratorType();

    private static final QNames qNames = QNames.create(StdBaseNs.STD, "RandomGenerator", "СлучайныйГенератор");

    @Override
    public QNames getQNames() {
        return qNames;
    }

    @Override
    public String getUniqueId() {
        return "RandomGenerator";
    }
}
