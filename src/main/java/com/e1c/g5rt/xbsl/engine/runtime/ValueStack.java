/*
 * Array-backed last-in first-out stack in which top indexes the last element and is -1 when empty,
 * and pop and discard keep slots above top null. The array grows in steps of eight and never
 * shrinks. The copy constructor copies the whole array, so pushes and pops on the copy do not
 * affect the original, though both share the elements.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import java8.util.J8Arrays;

final class ValueStack<E> implements Iterable<E> {

    private static final int INITIAL_CAPACITY = 8;

    private E[] e;
    private int top = -1;

    @SuppressWarnings("unchecked")
    ValueStack() {
        this.e = (E[])new Object[INITIAL_CAPACITY];
    }

    @SuppressWarnings("unchecked")
    ValueStack(ValueStack<E> valueStack) {
        this.e = (E[])new Object[valueStack.e.length];
        this.top = valueStack.top;
        System.arraycopy(valueStack.e, 0, this.e, 0, valueStack.e.length);
    }
    public void push(E obj) {
        // Grows when index top + 1 would fall past the end: with length 8 and top 7, the array
        // grows to 16.
        if (e.length < top + 2) {
            grow();
        }
        e[++top] = obj;
    }

    /**
     * Callers must not pop an empty stack: with top at -1, the array access throws
     * ArrayIndexOutOfBoundsException, and the same holds for peek and discard.
     */
    public E pop() {
        E element = e[top];
        // Clears the slot so the stack keeps no reference to a popped value.
        e[top--] = null;
        return element;
    }

    public E peek() {
        return e[top];
    }

    public void discard(int countToDiscard) {
        for (int i = 0; i < countToDiscard; i++) {
            e[top--] = null;
        }
    }

    public int size() {
        return top + 1;
    }

    @Override
    public Iterator<E> iterator() {
        // Streams only the occupied part, from bottom to top.
        return J8Arrays.stream(e).limit(size()).iterator();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < size(); i++) {
            if (i != 0) {
                sb.append(", ");
            }
            sb.append(e[i]);
        }
        sb.append(']');
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // only the occupied part, so that equal stacks of different capacity hash alike
        return Arrays.hashCode(Arrays.copyOf(e, size()));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != ValueStack.class) {
            return false;
        }
        ValueStack<?> other = (ValueStack<?>) obj;

        if (size() != other.size()) {
            return false;
        }

        Iterator<E> thisTagIter = iterator();
        Iterator<?> otherTagIter = other.iterator();
        while (thisTagIter.hasNext()) {
            // Sizes already match, so elements are compared with equals pairwise from bottom to
            // top.
            if (!thisTagIter.next().equals(otherTagIter.next())) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private void grow() {
        int capacity = e.length;
        while (capacity < top + 2) {
            capacity += INITIAL_CAPACITY;
        }

        Object[] newElements = new Object[capacity];
        System.arraycopy(e, 0, newElements, 0, top + 1);
        e = (E[])newElements;
    }

    public boolean isEmpty() {
        return top == -1;
    }

    /**
     * Counts down from the top: peekAt(0) equals peek(), and peekAt(1) is the element below it.
     */
    public E peekAt(int i) {
        return e[top - i];
    }

    public List<E> toList() {
        List<E> list = new ArrayList<>(top + 1);
        for (int i = 0; i <= top; i++) {
            list.add(e[i]);
        }
        return list;
    }

}
