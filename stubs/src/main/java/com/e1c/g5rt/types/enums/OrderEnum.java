/* Small working replacement of the outside class com.e1c.g5rt.types.enums.OrderEnum, written from the engine's calls. */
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
 * The sort orders.
 */
public enum OrderEnum implements IG5EnumItem {
    ASCENDING("Ascending", "ПоВозрастанию"),
    DESCENDING("Descending", "ПоУбыванию");

    private static final G5EnumType TYPE = new G5EnumType(QNames.create(StdBaseNs.STD, "SortOrder", "ПорядокСортировки"), "SortOrder") {
        @Override
        public List<? extends IG5EnumItem> getItems() {
            return Arrays.asList(values());
        }
    };

    private final Term name;

    OrderEnum(String en, String ru) {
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
