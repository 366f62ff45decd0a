/* Small working replacement of the outside class com.e1c.g5rt.types.G5TypeVariable, written from the engine's calls. */
package com.e1c.g5rt.types;

/**
 * A generic type variable, named as in its declaration ("T", "K", "V").
 */
public final class G5TypeVariable implements IG5TypeRef {

    private final String name;

    private G5TypeVariable(String name) {
        this.name = name;
    }

    public static G5TypeVariable typeVariable(String name) {
        return new G5TypeVariable(name);
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof G5TypeVariable && ((G5TypeVariable) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
