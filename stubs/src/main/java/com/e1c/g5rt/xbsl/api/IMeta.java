/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.IMeta, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.vals.G5Annotation;

import java.util.Collections;
import java.util.Set;

/**
 * A meta description of a type or of one of its members.
 */
public interface IMeta {

    /** The declaring type, or null for members outside any type (global functions, frame locals). */
    G5TypeSpec owner();

    default Set<G5Annotation> getAnnotations() {
        return Collections.emptySet();
    }
}
