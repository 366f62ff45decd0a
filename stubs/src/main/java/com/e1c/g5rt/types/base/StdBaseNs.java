/* Small working replacement of the outside class com.e1c.g5rt.types.base.StdBaseNs, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.e1c.g5rt.types.utils.NamespaceUtils;

/**
 * The namespaces of the built-in types.
 */
public final class StdBaseNs {

    public static final NamespaceTerm STD = NamespaceUtils.STD_NAMESPACE;

    public static final NamespaceTerm STD_REFLECTION = STD.nested("Reflection", "Рефлексия");
}
