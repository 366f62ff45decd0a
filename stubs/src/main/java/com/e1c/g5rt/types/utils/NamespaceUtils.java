/* Small working replacement of the outside class com.e1c.g5rt.types.utils.NamespaceUtils, written from the engine's calls. */
package com.e1c.g5rt.types.utils;

/**
 * The well-known namespaces and the parsing of qualified names.
 */
public final class NamespaceUtils {

    public static final NamespaceTerm STD_NAMESPACE = NamespaceTerm.of("Std", "Стд");

    public static final NamespaceTerm SYS_NAMESPACE = NamespaceTerm.of("Sys", "Сис");

    public static boolean isNestedInStd(NamespaceTerm namespace) {
        return namespace.isNestedIn(STD_NAMESPACE);
    }

    public static boolean isNestedInSys(NamespaceTerm namespace) {
        return namespace.isNestedIn(SYS_NAMESPACE);
    }

    /** Splits {@code a::b::Name} at its last separator; a name without one gets an empty namespace. */
    public static QName parseFullName(String fullName) {
        int index = fullName.lastIndexOf(NamespaceTerm.SEPARATOR);
        return index < 0 ? new QName("", fullName)
            : new QName(fullName.substring(0, index), fullName.substring(index + NamespaceTerm.SEPARATOR.length()));
    }

    public static QName parseQName(String fullName) {
        return parseFullName(fullName);
    }
}
