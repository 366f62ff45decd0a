/*
 * Finds the first or single element of an iterable and opens iterators for the runtime. Every
 * lookup goes through findElement, which reads at most two elements. It takes the first element,
 * or a fallback if there is none, and for single lookups it checks that no second element follows.
 * The untyped overrides cast self to Iterable and call the typed methods.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections.impl;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalStateBslException;
import com.e1c.g5rt.xbsl.engine.corelib.collections.IterableOperations;
import com.e1c.g5rt.xbsl.engine.corelib.impl.IMessageList;

import java.util.Iterator;

public final class IterableMethods implements IterableOperations {
    public static final IterableMethods INSTANCE = new IterableMethods();

    /**
     * A fresh private object, so an identity check against it can tell an empty iterable apart
     * from one holding null, Undefined or any other real value.
     */
    private static final Object EMPTY_SENTINEL = new Object();

    public Iterator openIterator(Iterable iterable) {
        return CollectionOperations.callSafely(iterable::iterator);
    }

    /**
     * For example, [] yields the sentinel and raises iterable_is_empty, [x] returns x, and [x, y]
     * fails inside findElement with the more-than-one message.
     */
    public Object getSingle(Iterable iterable) {
        Object result = findElement(iterable, EMPTY_SENTINEL, true);
        if (result == EMPTY_SENTINEL) {
            throw new IllegalStateBslException(IMessageList.Messages.iterable_is_empty());
        }
        return result;
    }

    public Object getSingleOrUndefined(Iterable iterable) {
        return findElement(iterable, UndefinedG5Type.UndefinedValue.INSTANCE, true);
    }

    public Object getSingleOrDefault(Iterable iterable, G5TypeSet type, Object defValue) {
        return findElement(iterable, defValue, true);
    }

    public Object getFirstOrUndefined(Iterable iterable) {
        return findElement(iterable, UndefinedG5Type.UndefinedValue.INSTANCE, false);
    }

    public Object getFirstOrDefault(Iterable iterable, G5TypeSet type, Object defValue) {
        return findElement(iterable, defValue, false);
    }

    /**
     * With requireSingle false, [a, b] returns a without touching b. With it true, an empty
     * iterable passes ensureNoMoreItems and returns defValue. So getSingleOrUndefined and
     * getSingleOrDefault give their fallback when the iterable is empty but throw when it holds
     * two or more elements.
     */
    private static Object findElement(Iterable iterable, Object defValue, boolean requireSingle) {
        Iterator iterator = iterable.iterator();
        Object result = iterator.hasNext() ? iterator.next() : defValue;
        if (requireSingle) {
            ensureNoMoreItems(iterator);
        }
        return result;
    }

    private static void ensureNoMoreItems(Iterator iterator) {
        if (iterator.hasNext()) {
            throw new IllegalStateBslException(IMessageList.Messages.iterable_contains_more_than_one_items());
        }
    }

    @Override
    public Object firstOrDefault(Object self, G5TypeSet type, Object defValue) {
        return getFirstOrDefault((Iterable) self, type, defValue);
    }

    @Override
    public Object firstOrUndefined(Object self) {
        return getFirstOrUndefined((Iterable) self);
    }

    @Override
    public Object singleOrDefault(Object self, G5TypeSet type, Object defValue) {
        return getSingleOrDefault((Iterable) self, type, defValue);
    }

    @Override
    public Object singleOrUndefined(Object self) {
        return getSingleOrUndefined((Iterable) self);
    }

    @Override
    public Object single(Object self) {
        return getSingle((Iterable) self);
    }

    @Override
    public Iterator iterator(Object self) {
        return openIterator((Iterable) self);
    }
}
