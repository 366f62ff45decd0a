/* Small working replacement of the outside class com.e1c.g5rt.types.utils.INamespaceContext, written from the engine's calls. */
package com.e1c.g5rt.types.utils;

/**
 * The namespaces seen from a place in code, with the priority each has when a short name is looked up.
 */
public interface INamespaceContext {

    /** The priority of the namespace (0 is the highest), or -1 when its members are not available. */
    int priority(NamespaceTerm namespace);

    /** Whether the place is inside the namespace, so that namespace-private members are visible. */
    boolean isInside(NamespaceTerm namespace);

    /** Every namespace imported; the module's own namespace comes first and is the only one inside. */
    static INamespaceContext allImported(NamespaceTerm moduleNamespace) {
        return new INamespaceContext() {
            @Override
            public int priority(NamespaceTerm namespace) {
                return namespace.equals(moduleNamespace) ? 0 : 1;
            }

            @Override
            public boolean isInside(NamespaceTerm namespace) {
                return namespace.equals(moduleNamespace);
            }
        };
    }

    static INamespaceContext allImportedVisibleSamePriority() {
        return new INamespaceContext() {
            @Override
            public int priority(NamespaceTerm namespace) {
                return 0;
            }

            @Override
            public boolean isInside(NamespaceTerm namespace) {
                return true;
            }
        };
    }

    /** As {@link #allImportedVisibleSamePriority()}, but the std namespaces yield to all others. */
    static INamespaceContext allImportedVisibleSamePriorityExceptStd() {
        return new INamespaceContext() {
            @Override
            public int priority(NamespaceTerm namespace) {
                return NamespaceUtils.isNestedInStd(namespace) ? 1 : 0;
            }

            @Override
            public boolean isInside(NamespaceTerm namespace) {
                return true;
            }
        };
    }

    /** Which namespaces a name may be found in: all of them, or the imported ones only. */
    enum NsAvailability {
        ALL, IMPORTED
    }
}
