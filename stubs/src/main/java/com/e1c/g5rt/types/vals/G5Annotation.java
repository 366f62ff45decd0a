/* Small working replacement of the outside class com.e1c.g5rt.types.vals.G5Annotation, written from the engine's calls. */
package com.e1c.g5rt.types.vals;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.AnnotationG5Type;
import com.e1c.g5rt.types.utils.QNames;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * An annotation value: its name and its named arguments.
 */
public final class G5Annotation implements IG5TypeHolder {

    private final QNames name;
    private final Map<String, Object> args;

    public G5Annotation(QNames name, Map<String, Object> args) {
        this.name = name;
        this.args = ImmutableMap.copyOf(args);
    }

    public QNames getName() {
        return name;
    }

    @Override
    public IG5Type getG5Type() {
        return AnnotationG5Type.INSTANCE;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof G5Annotation && ((G5Annotation) o).name.equals(name) && ((G5Annotation) o).args.equals(args);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + args.hashCode();
    }

    @Override
    public String toString() {
        return "@" + name + (args.isEmpty() ? "" : args.toString());
    }
}
