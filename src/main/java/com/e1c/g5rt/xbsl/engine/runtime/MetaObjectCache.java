package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaObject;
import com.e1c.g5rt.xbsl.api.IMetaProperty;

import java.util.List;
import java.util.Set;

/**
 * What a cached meta object is built from: a type's own meta object together with the members and
 * the operators it takes from the meta objects of its base types.
 */
final class MetaObjectCache {

    private MetaObjectCache() {
    }

    /**
     * A meta object that tells whether it was built for a standard type.
     */
    interface StdFlaggedMetaObject {
        boolean isStd();
    }

    /**
     * The own meta object of a type, its permanent members including those of its base types, and
     * the meta objects that serve its iterator, debug string and index operator.
     */
    static final class MetaObjectSnapshot<T extends IMetaObject> {

        private final T ownObject;
        private final List<IMetaMethod> methods;
        private final List<IMetaProperty> properties;
        /**
         * Never null as built by MetaObjectBuilder, which puts the own object here when no base
         * has an iterator. The same holds for the index operator object.
         */
        private final T iteratorObject;
        @Nullable
        private final T debugStringObject;
        private final T indexOperatorObject;
        private final boolean std;

        MetaObjectSnapshot(T ownObject, List<IMetaMethod> methods, List<IMetaProperty> properties,
                T iteratorObject, @Nullable T debugStringObject, T indexOperatorObject, boolean std) {
            this.ownObject = ownObject;
            // The lists are kept as given, not copied, so later changes by the caller show
            // through.
            this.methods = methods;
            this.properties = properties;
            this.iteratorObject = iteratorObject;
            this.debugStringObject = debugStringObject;
            this.indexOperatorObject = indexOperatorObject;
            this.std = std;
        }

        T getOwnObject() {
            return ownObject;
        }

        List<IMetaMethod> getMethods() {
            return methods;
        }

        List<IMetaProperty> getProperties() {
            return properties;
        }

        T getIteratorObject() {
            return iteratorObject;
        }

        /**
         * Null when neither the type nor any of its base types writes a custom debug string.
         */
        @Nullable
        T getDebugStringObject() {
            return debugStringObject;
        }

        T getIndexOperatorObject() {
            return indexOperatorObject;
        }

        boolean isStd() {
            return std;
        }

        Set<G5Annotation> getAnnotations() {
            // Only the own object's annotations; those of base types are not merged in.
            return ownObject.getAnnotations();
        }
    }
}
