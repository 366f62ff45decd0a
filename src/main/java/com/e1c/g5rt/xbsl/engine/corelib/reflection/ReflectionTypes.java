/*
 * Builds the shared readable-set types for sets of types and sets of annotations once, at class
 * load; the private constructor keeps the class from being instantiated.
 */
package com.e1c.g5rt.xbsl.engine.corelib.reflection;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.base.AnnotationG5Type;
import com.e1c.g5rt.types.base.TypeG5Type;
import com.e1c.g5rt.types.collections.ReadableSetG5Type;

public class ReflectionTypes {
    public static final G5GenType TYPE_SET_TYPE;
    public static final G5GenType ANNOTATION_SET_TYPE;

    static {
        TYPE_SET_TYPE = ReadableSetG5Type.of(TypeG5Type.typeSet());
        ANNOTATION_SET_TYPE = ReadableSetG5Type.of(AnnotationG5Type.INSTANCE);
    }

    private ReflectionTypes() {
    }
}
