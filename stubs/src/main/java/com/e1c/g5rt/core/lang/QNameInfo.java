/* Small working replacement of the outside class com.e1c.g5rt.core.lang.QNameInfo, written from the engine's calls. */
package com.e1c.g5rt.core.lang;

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
    public String toString() {
        return namespace == null || namespace.isEmpty() ? name : namespace + "::" + name;
    }
}
