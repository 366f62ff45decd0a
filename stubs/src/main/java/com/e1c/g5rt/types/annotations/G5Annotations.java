/* Small working replacement of the outside class com.e1c.g5rt.types.annotations.G5Annotations, written from the engine's calls. */
package com.e1c.g5rt.types.annotations;

import com.e1c.g5rt.types.base.StdBaseNs;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.xbsl.api.IMeta;

/**
 * The built-in annotations the engine reacts to.
 */
public final class G5Annotations {

    /** Marks a method whose arguments must be passed by name. */
    public static final QNames REQUIRE_NAMED_ARGS = QNames.create(StdBaseNs.STD, "RequireNamedArgs", "ТребуютсяИменованныеАргументы");

    public static boolean requireNamedArgs(IMeta method) {
        for (G5Annotation annotation : method.getAnnotations()) {
            if (annotation.getName().equals(REQUIRE_NAMED_ARGS)) {
                return true;
            }
        }
        return false;
    }
}
