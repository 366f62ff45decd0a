/* Small working replacement of the outside class com.e1c.g5rt.types.utils.QName, written from the engine's calls. */
package com.e1c.g5rt.types.utils;

import com.e1c.g5rt.utils.common.LangAlias;

/**
 * A name qualified by a namespace, in one language: {@code namespace::name}.
 */
public final class QName extends Name {

    private final String namespace;

    public QName(String namespace, String name) {
        super(name);
        this.namespace = namespace;
    }

    public static QName inRu(NamespaceTerm namespace, String name) {
        return new QName(namespace.inLang(LangAlias.Russian), name);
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
}
