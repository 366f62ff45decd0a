/* Small working replacement of the outside class com.e1c.g5rt.types.G5SingletonType, written from the engine's calls. */
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.utils.QNames;

/**
 * A type with one value, the type's object itself (a holder of static members, such as Chars).
 */
public abstract class G5SingletonType extends G5TypeSpec {

    protected G5SingletonType() {
    }

    protected G5SingletonType(QNames qNames, String uniqueId) {
        super(qNames, uniqueId);
    }
}
