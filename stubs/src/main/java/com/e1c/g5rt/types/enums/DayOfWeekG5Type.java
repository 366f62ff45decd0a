/* Small working replacement of the outside class com.e1c.g5rt.types.enums.DayOfWeekG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.enums;

import com.e1c.g5rt.types.G5EnumType;
import com.e1c.g5rt.types.base.StdBaseNs;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Arrays;
import java.util.List;

/**
 * The enumeration type of the days of the week.
 */
public final class DayOfWeekG5Type extends G5EnumType {

    public static final DayOfWeekG5Type INSTANCE = new DayOfWeekG5Type();

    private DayOfWeekG5Type() {
        super(QNames.create(StdBaseNs.STD, "DayOfWeek", "ДеньНедели"), "DayOfWeek");
    }

    @Override
    public List<DayOfWeekG5Enum> getItems() {
        return Arrays.asList(DayOfWeekG5Enum.values());
    }
}
