package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5EnumType;
import com.e1c.g5rt.xbsl.api.IBslProcess;

/**
 * Enum values are described by their ordinal and their enum type. toDisplayString depends on the
 * process, while toString does not.
 */
public interface EnumOperations<TEnum>
{
    int getOrdinal(TEnum instanceN);

    G5EnumType getEnumType(TEnum instanceN);

    String toDisplayString(TEnum instanceN, IBslProcess process);

    String toString(TEnum instanceN);
}
