/*
 * Gives reflection access to a QNames value: its name, its namespace as a two-language term, and
 * its full name in a default or chosen language. A single shared instance serves all calls. The
 * Object-typed handler methods cast the target to QNames and delegate to the typed methods.
 */
package com.e1c.g5rt.xbsl.engine.corelib.reflection.impl;

import com.e1c.g5rt.types.reflection.LanguageVariantG5Enum;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.engine.corelib.reflection.FullBilingualNameHandler;

public class QNamesConverter implements FullBilingualNameHandler {

    public static QNamesConverter INSTANCE = new QNamesConverter();

    private QNamesConverter() {
    }

    public Term namespaceTerm(QNames qNames) {
        // The namespace term is rebuilt from the namespace's English and Russian parts, each
        // converted with toString.
        return Term.term(qNames.getNamespace().en().toString(), qNames.getNamespace().ru().toString());
    }

    public Term nameTerm(QNames qNames) {
        return qNames.getName();
    }

    /**
     * The process argument is not consulted; the full name always uses LangAlias.DEFAULT.
     */
    public String defaultFullName(QNames qNames, IBslProcess process) {
        return qNames.getFullName(LangAlias.DEFAULT);
    }

    public String localizedFullName(QNames qNames, LanguageVariantG5Enum languageVariant) {
        // The enum constant's value supplies the language alias for the full name.
        return qNames.getFullName(languageVariant.getValue());
    }

    @Override
    public String asString(Object target, IBslProcess process) {
        return this.defaultFullName((QNames) target, process);
    }

    @Override
    public String toStringVariant(Object target, LanguageVariantG5Enum languageVariant) {
        return this.localizedFullName((QNames) target, languageVariant);
    }

    @Override
    public Object getName(Object target) {
        return this.nameTerm((QNames) target);
    }

    @Override
    public Object getNamespace(Object target) {
        return this.namespaceTerm((QNames) target);
    }
}
