/* Small working replacement of the outside class com.e1c.g5rt.types.utils.QNames, written from the engine's calls. */
package com.e1c.g5rt.types.utils;

import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.Term;

/**
 * The bilingual qualified name of a type or member: a namespace and an English and a Russian name.
 */
public final class QNames {

    private final NamespaceTerm namespace;
    private final Term name;

    private QNames(NamespaceTerm namespace, Term name) {
        this.namespace = namespace;
        this.name = name;
    }

    public static QNames create(NamespaceTerm namespace, String en, String ru) {
        return new QNames(namespace, Term.term(en, ru));
    }

    /** The same name in both languages. */
    public static QNames create(NamespaceTerm namespace, String name) {
        return create(namespace, name, name);
    }

    public static QNames inStd(String name) {
        return create(NamespaceUtils.STD_NAMESPACE, name);
    }

    public Term getName() {
        return name;
    }

    public String getName(LangAlias lang) {
        return name.inLang(lang);
    }

    public String enName() {
        return name.en();
    }

    public NamespaceTerm getNamespace() {
        return namespace;
    }

    public String getNamespace(LangAlias lang) {
        return namespace.inLang(lang);
    }

    public String getFullName(LangAlias lang) {
        return inLang(lang).getFullName();
    }

    public String getFullNameInDefault() {
        return getFullName(LangAlias.DEFAULT);
    }

    public QName inLang(LangAlias lang) {
        return new QName(namespace.inLang(lang), name.inLang(lang), namespace);
    }

    public QName en() {
        return inLang(LangAlias.English);
    }

    public QName ru() {
        return inLang(LangAlias.Russian);
    }

    public QName inDefault() {
        return inLang(LangAlias.DEFAULT);
    }

    /** Whether the short name is this name in either language. */
    public boolean hasName(String shortName) {
        return name.hasValue(shortName);
    }

    /** Whether the qualified name names this one (namespace and name each in either language). */
    public boolean hasQName(QName qName) {
        return namespace.hasValue(qName.getNamespace()) && name.hasValue(qName.getName());
    }

    public boolean isNameSameInTwoLangs() {
        return name.en().equals(name.ru());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QNames && ((QNames) o).namespace.equals(namespace) && ((QNames) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return namespace.hashCode() * 31 + name.hashCode();
    }

    @Override
    public String toString() {
        return getFullName(LangAlias.English);
    }
}
