/* Small working replacement of the outside class com.e1c.g5rt.types.serv.ITypeSpecByQNameProvider, written from the engine's calls. */
package com.e1c.g5rt.types.serv;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QName;

/**
 * Finds a type by its qualified name.
 */
public interface ITypeSpecByQNameProvider {
    /** The type, or null when there is none. */
    G5TypeSpec findByQName(QName name);
}
