package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5SingletonType;
import com.e1c.g5rt.types.base.StdBaseNs;
import com.e1c.g5rt.types.utils.QNames;

/**
 * Implementation of the type {@code std::Chars}, that is, {@code Символы} in Russian.
 * <p>
 * This implementation extends the base class {@link G5SingletonType} for singleton types.
 *
 * @see G5SingletonType
 */
public final class CharsG5Type extends G5SingletonType {

    /**
     * The qualified name lives in the std namespace with English and Russian spellings.
     * getUniqueId returns a separate plain key.
     */
    public static final QNames qNames = QNames.create(StdBaseNs.STD, "Chars", "Символы");

    public static final CharsG5Type INSTANCE = new CharsG5Type();

    // Hides the constructor for this singleton type.
    private CharsG5Type() { /* nop */ }

    @Override
    public QNames getQNames() {
        return qNames;
    }

    @Override
    public String getUniqueId() {
        return "Chars";
    }
}
