/*
 * Builds attached-object lists of plain values, each created with MathFunctions.INSTANCE passed to
 * the superclass alongside the given items. attachedOf instead returns a lazy view whose values
 * come from suppliers, which are called again on every access.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.xbsl.api.IAttachedObjects;
import com.e1c.g5rt.xbsl.engine.corelib.MathFunctions;
import com.google.common.collect.ImmutableList;

import java.util.List;

import java8.util.function.Supplier;
import java8.util.stream.Collectors;
import java8.util.stream.RefStreams;
import java8.util.stream.StreamSupport;

public class ObjectList extends AttachedObjectList<Object>  {

    public static IAttachedObjects<Object> attachedOf(List<Supplier<Object>> suppliers) {
        return new LazyAttachedObjects(suppliers);
    }

    public static ObjectList ofList(List<Object> items) {
        return new ObjectList(items);
    }

    public static ObjectList of(Object... items) {
        return new ObjectList(items);
    }

    public ObjectList(List<Object> items) {
        super(MathFunctions.INSTANCE, items);
    }

    public ObjectList(Object... items) {
        super(MathFunctions.INSTANCE, items);
    }

    /**
     * Position 0 is always MathFunctions.INSTANCE and position n maps to supplier n-1. get leaves
     * out the fixed entry, while getAllAttached puts it first.
     */
    private static final class LazyAttachedObjects implements IAttachedObjects<Object> {

        private List<Supplier<Object>> suppliers;

        LazyAttachedObjects(Supplier<Object>[] suppliers) {
            this(ImmutableList.copyOf(suppliers));
        }

        LazyAttachedObjects(List<? extends Supplier<Object>> suppliers){
            // Guava's copyOf throws NullPointerException if any supplier is null.
            this.suppliers = ImmutableList.copyOf(suppliers);
        }

        /**
         * The suppliers are called again on every call and nothing is cached, so each result
         * reflects their current values.
         */
        public List<Object> get() {
            return StreamSupport.stream(suppliers)
                    .map(Supplier::get)
                    .collect(Collectors.toList());
        }

        public List<Object> getAllAttached() {
            return RefStreams.concat(
                    RefStreams.of(MathFunctions.INSTANCE),
                    StreamSupport.stream(suppliers).map(supplier -> supplier.get())
            ).collect(Collectors.toList());
        }

        public Object getAttached(int num) {
            if (num == 0) {
                return MathFunctions.INSTANCE;
            }
            // Example: with suppliers [a, b], getAttached(2) calls b. An index beyond the list
            // size throws IndexOutOfBoundsException.
            return suppliers.get(num - 1).get();
        }
    }
}
