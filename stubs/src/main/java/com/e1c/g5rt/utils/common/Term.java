/* Small working replacement of the outside class com.e1c.g5rt.utils.common.Term, written from the engine's calls. */
package com.e1c.g5rt.utils.common;

import java.io.Serializable;
import java.util.Objects;

/**
 * A bilingual (English, Russian) name with value semantics.
 */
public final class Term implements Serializable {
    private final String en;
    private final String ru;

    private Term(String en, String ru) {
        this.en = en;
        this.ru = ru;
    }

    public static Term term(String en, String ru) {
        return new Term(en, ru);
    }

    public static Term term(String both) {
        return new Term(both, both);
    }

    public String en() {
        return en;
    }

    public String ru() {
        return ru;
    }

    public String inLang(LangAlias lang) {
        return lang == LangAlias.English ? en : ru;
    }

    /** True if {@code s} is the English or the Russian text. */
    public boolean hasValue(String s) {
        return en.equals(s) || ru.equals(s);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Term && en.equals(((Term) obj).en) && ru.equals(((Term) obj).ru);
    }

    @Override
    public int hashCode() {
        return Objects.hash(en, ru);
    }

    @Override
    public String toString() {
        return en.equals(ru) ? en : en + "|" + ru;
    }
}
