/* Small working replacement of the outside class com.e1c.g5rt.types.vals.G5Annotation, written from the engine's calls. */
package com.e1c.g5rt.types.vals;

import com.e1c.g5rt.types.utils.QNames;

/**
 * An annotation, as the engine reads it: by its name. Images get their annotations from the host.
 */
public interface G5Annotation {

    QNames getName();
}
