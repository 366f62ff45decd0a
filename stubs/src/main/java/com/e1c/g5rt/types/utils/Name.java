/* Small working replacement of the outside class com.e1c.g5rt.types.utils.Name, written from the engine's calls. */
package com.e1c.g5rt.types.utils;

import com.e1c.g5rt.types.utils.INamespaceContext.NsAvailability;

/**
 * A name as written, without a namespace; {@link QName} adds one.
 */
public class Name {

    private final String name;
    private final NsAvailability nsAvailability;

    public Name(String name) {
        this(name, NsAvailability.IMPORTED);
    }

    public Name(String name, NsAvailability nsAvailability) {
        this.name = name;
        this.nsAvailability = nsAvailability;
    }

    /** The short name. */
    public String getName() {
        return name;
    }

    /** Which namespaces the name may be looked up in. */
    public NsAvailability getNsAvailability() {
        return nsAvailability;
    }

    /** The name as written. */
    public String asString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((Name) o).asString().equals(asString());
    }

    @Override
    public int hashCode() {
        return asString().hashCode();
    }

    @Override
    public String toString() {
        return asString();
    }
}
