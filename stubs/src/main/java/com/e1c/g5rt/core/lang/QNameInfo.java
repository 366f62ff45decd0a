/* Small working replacement of the outside class com.e1c.g5rt.core.lang.QNameInfo, written from the engine's calls. */
package com.e1c.g5rt.core.lang;

import java.util.Objects;

/**
 * A qualified name (namespace and name) in one language, as shown to the debugger.
 */
public class QNameInfo {
    private final String namespace;
    private final String name;

    public QNameInfo(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof QNameInfo && Objects.equals(namespace, ((QNameInfo) obj).namespace)
            && Objects.equals(name, ((QNameInfo) obj).name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, name);
    }

    @Override
    public String toString() {
        return namespace == null || namespace.isEmpty() ? name : namespace + "::" + name;
    }
}
