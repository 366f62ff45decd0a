/* Small working replacement of the outside class com.e1c.g5rt.types.utils.NamespaceTerm, written from the engine's calls. */
package com.e1c.g5rt.types.utils;

import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.Term;

/**
 * A bilingual namespace, its parts joined by {@code ::}, e.g. Std::Reflection / Стд::Рефлексия.
 */
public final class NamespaceTerm {

    public static final String SEPARATOR = "::";

    private final Term names;

    private NamespaceTerm(Term names) {
        this.names = names;
    }

    public static NamespaceTerm of(String en, String ru) {
        return new NamespaceTerm(Term.term(en, ru));
    }

    /** The namespace nested in this one under the given part names. */
    public NamespaceTerm nested(String en, String ru) {
        return of(names.en() + SEPARATOR + en, names.ru() + SEPARATOR + ru);
    }

    public Name en() {
        return new Name(names.en());
    }

    public Name ru() {
        return new Name(names.ru());
    }

    public String inLang(LangAlias lang) {
        return names.inLang(lang);
    }

    /** Whether the text is this namespace's name in either language. */
    public boolean hasValue(String text) {
        return names.hasValue(text);
    }

    /** Whether this namespace is {@code outer} or nested in it. */
    public boolean isNestedIn(NamespaceTerm outer) {
        return equals(outer) || names.en().startsWith(outer.names.en() + SEPARATOR)
            || names.ru().startsWith(outer.names.ru() + SEPARATOR);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NamespaceTerm && ((NamespaceTerm) o).names.equals(names);
    }

    @Override
    public int hashCode() {
        return names.hashCode();
    }

    @Override
    public String toString() {
        return names.en();
    }
}
