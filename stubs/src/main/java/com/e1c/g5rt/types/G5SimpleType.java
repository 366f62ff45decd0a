/* Small working replacement of the outside class com.e1c.g5rt.types.G5SimpleType, written from the engine's calls. */
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.utils.QNames;

/**
 * A non-generic type whose values are ordinary objects.
 */
public abstract class G5SimpleType extends G5TypeSpec {

    protected G5SimpleType() {
    }

    protected G5SimpleType(QNames qNames, String uniqueId) {
        super(qNames, uniqueId);
    }
}
