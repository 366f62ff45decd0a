/*
 * Gives reflection access to a Term: its English and Russian text, its text in a default or chosen
 * language, and whether it holds a value for an alias. A single shared instance serves all calls.
 * Each Object-typed handler method casts its target to Term and delegates to a typed method.
 */
package com.e1c.g5rt.xbsl.engine.corelib.reflection.impl;

import com.e1c.g5rt.types.reflection.LanguageVariantG5Enum;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.engine.corelib.reflection.BilingualStringHandler;

public class TermConverter implements BilingualStringHandler {

    public static TermConverter INSTANCE = new TermConverter();

    private TermConverter() {
    }

    public String englishName(Term term) {
        return term.en();
    }

    public String russianName(Term term) {
        return term.ru();
    }

    /**
     * The process is not consulted; the language is always LangAlias.DEFAULT, while localizedName
     * takes it from the enum value.
     */
    public String defaultName(Term term, IBslProcess process) {
        return term.inLang(LangAlias.DEFAULT);
    }

    public String localizedName(Term term, LanguageVariantG5Enum languageVariant) {
        return term.inLang(languageVariant.getValue());
    }

    /**
     * Passes the alias string to Term.hasValue as given.
     */
    public boolean hasValue(Term term, String alias) {
        return term.hasValue(alias);
    }

    @Override
    public boolean contains(Object target, String alias) {
        return this.hasValue((Term) target, alias);
    }

    @Override
    public String toStringVariant(Object target, LanguageVariantG5Enum languageVariant) {
        return this.localizedName((Term) target, languageVariant);
    }

    @Override
    public String asString(Object target, IBslProcess process) {
        return this.defaultName((Term) target, process);
    }

    @Override
    public String getRussian(Object target) {
        return this.russianName((Term) target);
    }

    @Override
    public String getEnglish(Object target) {
        return this.englishName((Term) target);
    }
}
