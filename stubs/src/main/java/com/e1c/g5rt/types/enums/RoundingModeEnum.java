/* Small working replacement of the outside class com.e1c.g5rt.types.enums.RoundingModeEnum, written from the engine's calls. */
package com.e1c.g5rt.types.enums;

import com.e1c.g5rt.types.G5EnumType;
import com.e1c.g5rt.types.base.StdBaseNs;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.IG5EnumItem;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.Term;

import java.util.Arrays;
import java.util.List;

/**
 * The rounding modes; each constant is named as its java.math.RoundingMode.
 */
public enum RoundingModeEnum implements IG5EnumItem {
    UP("AwayFromZero", "ОтНуля"),
    DOWN("TowardZero", "КНулю"),
    CEILING("Ceiling", "Вверх"),
    FLOOR("Floor", "Вниз"),
    HALF_UP("HalfUp", "ПоловинаОтНуля"),
    HALF_DOWN("HalfDown", "ПоловинаКНулю"),
    HALF_EVEN("HalfEven", "ПоловинаКЧетному");

    private static final G5EnumType TYPE = new G5EnumType(QNames.create(StdBaseNs.STD, "RoundingMode", "РежимОкругления"), "RoundingMode") {
        @Override
        public List<? extends IG5EnumItem> getItems() {
            return Arrays.asList(values());
        }
    };

    private final Term name;

    RoundingModeEnum(String en, String ru) {
        this.name = Term.term(en, ru);
    }

    @Override
    public G5EnumType getG5Type() {
        return TYPE;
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
