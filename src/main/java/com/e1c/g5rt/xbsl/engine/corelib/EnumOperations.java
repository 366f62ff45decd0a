package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5EnumType;
import com.e1c.g5rt.xbsl.api.IBslProcess;

/**
 * Enum values are described by their ordinal and their enum type. presentationOf depends on the
 * process, while toString does not.
 */
public interface EnumOperations<TEnum>
{
    int ordinalOf(TEnum instanceN);

    G5EnumType getType(TEnum instanceN);

    String presentationOf(TEnum instanceN, IBslProcess process);

    String toString(TEnum instanceN);
}
