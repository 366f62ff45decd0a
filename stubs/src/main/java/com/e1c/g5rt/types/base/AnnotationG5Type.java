/* Small working replacement of the outside class com.e1c.g5rt.types.base.AnnotationG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The built-in type Annotation. An annotation value (G5Annotation).
 */
public final class AnnotationG5Type extends G5TypeSpec {

    public static final AnnotationG5Type INSTANCE = new AnnotationG5Type();

    private AnnotationG5Type() {
        super(QNames.create(StdBaseNs.STD, "Annotation", "Аннотация"), "Annotation");
    }
}
