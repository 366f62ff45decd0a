/* Small working replacement of the outside class com.e1c.g5rt.types.utils.QName, written from the engine's calls. */
package com.e1c.g5rt.types.utils;

import com.e1c.g5rt.utils.common.LangAlias;

/**
 * A name qualified by a namespace, in one language: {@code namespace::name}.
 */
public final class QName extends Name {

    private final String namespace;
    /** The bilingual namespace the name was made from, if any: then the namespace matches in either language. */
    private final NamespaceTerm term;

    public QName(String namespace, String name) {
        this(namespace, name, null);
    }

    QName(String namespace, String name, NamespaceTerm term) {
        super(name);
        this.namespace = namespace;
        this.term = term;
    }

    public static QName inRu(NamespaceTerm namespace, String name) {
        return new QName(namespace.inLang(LangAlias.Russian), name, namespace);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getFullName() {
        return namespace + NamespaceTerm.SEPARATOR + getName();
    }

    @Override
    public String asString() {
        return getFullName();
    }

    /** The same short name in the same namespace, written in either of its languages. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QName) || !((QName) o).getName().equals(getName())) {
            return false;
        }
        QName q = (QName) o;
        return q.namespace.equals(namespace) || term != null && term.hasValue(q.namespace)
            || q.term != null && q.term.hasValue(namespace);
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }
}
