/* Small working replacement of the outside class com.e1c.g5rt.types.enums.DayOfWeekG5Enum, written from the engine's calls. */
package com.e1c.g5rt.types.enums;

import com.e1c.g5rt.types.G5EnumType;
import com.e1c.g5rt.types.vals.IG5EnumItem;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.Term;
import org.threeten.bp.DayOfWeek;

/**
 * The days of the week, Monday first (as org.threeten.bp.DayOfWeek).
 */
public enum DayOfWeekG5Enum implements IG5EnumItem {
    MONDAY("Monday", "Понедельник"),
    TUESDAY("Tuesday", "Вторник"),
    WEDNESDAY("Wednesday", "Среда"),
    THURSDAY("Thursday", "Четверг"),
    FRIDAY("Friday", "Пятница"),
    SATURDAY("Saturday", "Суббота"),
    SUNDAY("Sunday", "Воскресенье");

    private final Term name;

    DayOfWeekG5Enum(String en, String ru) {
        this.name = Term.term(en, ru);
    }

    public static DayOfWeekG5Enum fromJavaDayOfWeek(DayOfWeek day) {
        return values()[day.ordinal()];
    }

    @Override
    public G5EnumType getG5Type() {
        return DayOfWeekG5Type.INSTANCE;
    }

    @Override
    public Term getName() {
        return name;
    }

    @Override
    public String presentation(LangAlias lang) {
        return name.inLang(lang);
    }
}
