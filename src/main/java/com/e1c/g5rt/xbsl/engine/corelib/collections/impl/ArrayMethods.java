/*
 * Carries out the runtime's array operations on IG5Array. Index and range calls are wrapped in
 * lambdas and handed to guards of the ArrayOperations helper in this impl package, together with
 * the array and the index or bounds to check. Optional sizes pass through resolveSize first.
 * Sorting turns script functions into Java Comparators. The interface implemented is the
 * ArrayOperations of the collections package, written out in full because the unqualified name
 * resolves to the helper here.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections.impl;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Array;
import com.e1c.g5rt.types.collections.iface.IG5Iterable;
import com.e1c.g5rt.types.collections.impl.G5Array;
import com.e1c.g5rt.types.enums.OrderEnum;
import com.e1c.g5rt.types.vals.func.IG5Func;
import com.e1c.g5rt.types.vals.func.IG5Func2;
import com.e1c.g5rt.xbsl.api.IBslProcess;

import java.math.BigDecimal;
import java.util.Comparator;

/**
 * Array operations for the runtime. Indexed calls go through ArrayOperations, so out-of-range indices
 * are reported by the guard rather than as raw Java exceptions. The untyped overrides at the
 * bottom cast self to IG5Array and delegate.
 */
public final class ArrayMethods implements com.e1c.g5rt.xbsl.engine.corelib.collections.ArrayOperations {

    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final ArrayMethods INSTANCE = new ArrayMethods();

    /**
     * elementType is cast to G5GenType, so an IG5Type that is not a G5GenType fails here with
     * ClassCastException.
     */
    public G5Array newArray(IG5Type elementType) {
        return G5Array.init((G5GenType) elementType);
    }

    public G5Array createArrayCopy(IG5Type elementType, IG5Iterable iterable) {
        return G5Array.copy((G5GenType) elementType, iterable);
    }

    /**
     * The write is passed as a lambda so that runWithIndex receives the array and the index
     * alongside it and can check or report them around the call.
     */
    public void setElement(IG5Array self, int index, Object value) {
        ArrayOperations.runWithIndex(() -> self.set(index, value), self, index);
    }

    public void insertElement(IG5Array self, int index, Object element) {
        ArrayOperations.runWithIndex(() -> self.insert(element, index), self, index);
    }

    public void insertAll(IG5Array self, int index, IG5Iterable<Object> iterable) {
        ArrayOperations.runWithIndex(() -> self.insertAll(iterable, index), self, index);
    }

    /**
     * size may be absent or a number. ArrayOperations.resolveSize normalizes it, and the argument 1
     * identifies which parameter it came from. Bounds are then checked against from and the
     * resolved size together.
     */
    public void reverseRange(IG5Array self, int from, Object size) {
        int sizeNormalized = ArrayOperations.resolveSize(self, size, 1);
        ArrayOperations.runWithBounds(() -> self.reverse(from, sizeNormalized), self, from, sizeNormalized);
    }

    public void removeRange(IG5Array self, int from, Object size) {
        int sizeNormalized = ArrayOperations.resolveSize(self, size, 1);
        ArrayOperations.runWithBounds(() -> self.removeRange(from, sizeNormalized), self, from, sizeNormalized);
    }

    public Object removeAt(IG5Array self, int index) {
        return ArrayOperations.callWithIndex(() -> self.removeAt(index), self, index);
    }

    /**
     * Takes no index, so it uses CollectionOperations.callSafely instead of an index guard. The
     * all flag is passed straight to IG5Array.remove.
     */
    public boolean removeElement(IG5Array self, Object element, boolean all) {
        return (Boolean) CollectionOperations.callSafely(() -> (self.remove(element, all)));
    }

    public void sortWithComparator(IG5Array self, IG5Func2<Object, Object, BigDecimal> cmp, int from, Object size, IBslProcess process) {
        // The third argument is the zero-based position of size among this method's parameters
        // after self. Here cmp, from, size gives 2, just as reverseRange's from, size gives 1 and
        // sortBy's cmp, order, from, size gives 3.
        int sizeNorm = ArrayOperations.resolveSize(self, size, 2);
        // Only the sign of cmp's BigDecimal result matters, because compareTo against ZERO gives
        // -1, 0 or 1. A result of -3.5 orders a before b, 0 treats them as equal, and 12 orders b
        // before a.
        Comparator<Object> javaComparator = (a, b) -> cmp.eval(a, b).compareTo(BigDecimal.ZERO);
        ArrayOperations.runWithBounds(() -> self.sort(from, sizeNorm, javaComparator), self, from, sizeNorm);
    }

    public void sortBy(IG5Array self, IG5Func<Object, Comparable> cmp, OrderEnum order, int from,
        Object size, IBslProcess process) {
        int sizeNorm = ArrayOperations.resolveSize(self, size, 3);
        Comparator<Object> javaComparator;
        // Only DESCENDING reverses the key order. ASCENDING, any other value and null all sort
        // ascending.
        if (order == OrderEnum.DESCENDING) {
            // The explicit type arguments let the compiler infer comparing's types, which it
            // cannot do through the chained reversed() call.
            javaComparator = Comparator.<Object, Comparable>comparing(cmp::eval).reversed();
        } else {
            javaComparator = Comparator.comparing(cmp::eval);
        }
        ArrayOperations.runWithBounds(() -> self.sort(from, sizeNorm, javaComparator), self, from, sizeNorm);
    }

    public Object getElement(IG5Array self, int index) {
        return ArrayOperations.callWithIndex(() -> self.get(index), self, index);
    }

    /**
     * setItem, setAt and put all end in setElement, so index checking for writes lives in one
     * place.
     */
    public void setItem(IG5Array self, int index, Object value) {
        setElement(self, index, value);
    }

    @Override
    public void setAt(Object self, int index, Object value) {
        setItem((IG5Array) self, index, value);
    }

    @Override
    public Object getAt(Object self, int index) {
        return getElement((IG5Array) self, index);
    }

    @Override
    public void sortByKey(Object self, IG5Func cmp, OrderEnum order, int from, Object size, IBslProcess process) {
        sortBy((IG5Array) self, cmp, order, from, size, process);
    }

    @Override
    public void sortByComparison(Object self, IG5Func2 cmp, int from, Object size, IBslProcess process) {
        sortWithComparator((IG5Array) self, cmp, from, size, process);
    }

    @Override
    public boolean removeValue(Object self, Object element, boolean all) {
        return removeElement((IG5Array) self, element, all);
    }

    @Override
    public Object removeItemAt(Object self, int index) {
        return removeAt((IG5Array) self, index);
    }

    @Override
    public void removeSpan(Object self, int from, Object size) {
        removeRange((IG5Array) self, from, size);
    }

    @Override
    public void reverseSpan(Object self, int from, Object size) {
        reverseRange((IG5Array) self, from, size);
    }

    @Override
    public void insertAllAt(Object self, int index, IG5Iterable iterable) {
        insertAll((IG5Array) self, index, iterable);
    }

    @Override
    public void insertAt(Object self, int index, Object element) {
        insertElement((IG5Array) self, index, element);
    }

    @Override
    public void put(Object self, int index, Object value) {
        setElement((IG5Array) self, index, value);
    }

    @Override
    public Object createArrayFrom(IG5Type elementType, IG5Iterable iterable) {
        return createArrayCopy(elementType, iterable);
    }

    @Override
    public Object createArray(IG5Type elementType) {
        return newArray(elementType);
    }
}
