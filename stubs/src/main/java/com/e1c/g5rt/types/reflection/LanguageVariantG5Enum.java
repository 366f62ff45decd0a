/* Small working replacement of the outside class com.e1c.g5rt.types.reflection.LanguageVariantG5Enum, written from the engine's calls. */
package com.e1c.g5rt.types.reflection;

import com.e1c.g5rt.types.G5EnumType;
import com.e1c.g5rt.types.base.StdBaseNs;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.IG5EnumItem;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.Term;

import java.util.List;

/**
 * The enumeration LanguageVariant: which language of a bilingual text to take.
 */
public enum LanguageVariantG5Enum implements IG5EnumItem {
    English(LangAlias.English, Term.term("English", "Английский")),
    Russian(LangAlias.Russian, Term.term("Russian", "Русский"));

    private final LangAlias value;
    private final Term name;

    LanguageVariantG5Enum(LangAlias value, Term name) {
        this.value = value;
        this.name = name;
    }

    /** The language this item stands for. */
    public LangAlias getValue() {
        return value;
    }

    @Override
    public G5EnumType getG5Type() {
        return Type.INSTANCE;
    }

    @Override
    public Term getName() {
        return name;
    }

    @Override
    public String presentation(LangAlias lang) {
        return name.inLang(lang);
    }

    /** The enumeration type of the items. */
    private static final class Type extends G5EnumType {
        static final Type INSTANCE = new Type();

        private Type() {
            super(QNames.create(StdBaseNs.STD_REFLECTION, "LanguageVariant", "ВариантЯзыка"), "LanguageVariant");
        }

        @Override
        public List<? extends IG5EnumItem> getItems() {
            return List.of(values());
        }
    }
}
