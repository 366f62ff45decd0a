/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.ModuleName, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.types.utils.NamespaceTerm;

/**
 * The name of a module: its namespace and its own name.
 */
public class ModuleName {

    public final NamespaceTerm namespace;
    public final String name;

    public ModuleName(NamespaceTerm namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    @Override
    public String toString() {
        return namespace + "::" + name;
    }
}
