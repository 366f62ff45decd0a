/*
 * Applies collection mutations to IG5Collection values. Each override casts its untyped self and
 * calls a typed method, which wraps the collection call in the CollectionOperations helper of this
 * impl package. The unqualified name resolves to that helper, while the interface implemented is
 * named in full from the collections package.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections.impl;

import com.e1c.g5rt.types.collections.iface.IG5Collection;
import com.e1c.g5rt.types.collections.iface.IG5Iterable;

/**
 * Collection operations. Each call runs inside CollectionOperations.callSafely so exceptions from the underlying
 * collection pass through one uniform wrapper. The boolean results are the collection's own
 * changed or not-changed answers.
 */
public final class CollectionMethods implements com.e1c.g5rt.xbsl.engine.corelib.collections.CollectionOperations {
    public static final CollectionMethods INSTANCE = new CollectionMethods();

    /**
     * clear returns nothing, so it goes through runSafely rather than callSafely.
     */
    public void clear(IG5Collection self) {
        CollectionOperations.runSafely(self::clear);
    }

    public boolean add(IG5Collection self, Object element) {
        // callSafely's result is cast to Boolean and unboxed to the primitive return type.
        return (Boolean) CollectionOperations.callSafely(() -> self.add(element));
    }

    public boolean addAll(IG5Collection self, IG5Iterable iterable) {
        return (Boolean) CollectionOperations.callSafely(() -> self.addAll(iterable));
    }

    public boolean remove(IG5Collection self, Object object) {
        return (Boolean) CollectionOperations.callSafely(() -> self.remove(object));
    }

    public boolean removeAll(IG5Collection self, IG5Iterable iterable) {
        return (Boolean) CollectionOperations.callSafely(() -> self.removeAll(iterable));
    }

    public boolean retainAll(IG5Collection self, IG5Iterable iterable) {
        return (Boolean) CollectionOperations.callSafely(() -> self.retainAll(iterable));
    }

    /**
     * self must be an IG5Collection, otherwise the cast throws ClassCastException before any
     * wrapper runs.
     */
    @Override
    public boolean retainAllItems(Object self, IG5Iterable iterable) {
        return retainAll((IG5Collection) self, iterable);
    }

    @Override
    public boolean removeAllItems(Object self, IG5Iterable iterable) {
        return removeAll((IG5Collection) self, iterable);
    }

    @Override
    public boolean removeItem(Object self, Object object) {
        return remove((IG5Collection) self, object);
    }

    @Override
    public boolean addAllItems(Object self, IG5Iterable iterable) {
        return addAll((IG5Collection) self, iterable);
    }

    @Override
    public boolean addItem(Object self, Object element) {
        return add((IG5Collection) self, element);
    }

    @Override
    public void clearItems(Object self) {
        clear((IG5Collection) self);
    }
}
