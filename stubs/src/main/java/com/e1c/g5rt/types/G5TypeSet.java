/* Small working replacement of the outside class com.e1c.g5rt.types.G5TypeSet, written from the engine's calls. */
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.collections.iface.IG5ReadableCollection;
import com.e1c.g5rt.utils.common.LangAlias;
import com.google.common.collect.ImmutableSet;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.stream.Collectors;

/**
 * An immutable set of types (the types a variable, parameter or result may hold), in the order they were given.
 */
public final class G5TypeSet extends AbstractSet<IG5Type> {

    private static final G5TypeSet EMPTY = new G5TypeSet(ImmutableSet.of());

    private final ImmutableSet<IG5Type> types;

    private G5TypeSet(ImmutableSet<IG5Type> types) {
        this.types = types;
    }

    public static G5TypeSet typeSet(IG5Type... types) {
        return typeSet(Arrays.asList(types));
    }

    public static G5TypeSet typeSet(Collection<? extends IG5Type> types) {
        if (types instanceof G5TypeSet) {
            return (G5TypeSet) types;
        }
        return types.isEmpty() ? EMPTY : new G5TypeSet(ImmutableSet.copyOf(types));
    }

    /** The types held by a script collection of Type values. */
    public static G5TypeSet typeSet(IG5ReadableCollection<?> types) {
        G5TypeSetBuilder builder = builder();
        for (Object type : types) {
            builder.add((IG5Type) type);
        }
        return builder.build();
    }

    public static G5TypeSet emptyTypeSet() {
        return EMPTY;
    }

    public static G5TypeSetBuilder builder() {
        return new G5TypeSetBuilder();
    }

    public G5TypeSet union(G5TypeSet other) {
        return builder().addAll(this).addAll(other).build();
    }

    /** The types' signatures joined by " | ". */
    public String getSignature(LangAlias lang) {
        return types.stream().map(t -> t.getSignature(lang)).collect(Collectors.joining(" | "));
    }

    @Override
    public Iterator<IG5Type> iterator() {
        return types.iterator();
    }

    @Override
    public int size() {
        return types.size();
    }

    @Override
    public boolean contains(Object o) {
        return types.contains(o);
    }

    @Override
    public String toString() {
        return getSignature(LangAlias.English);
    }

    public static final class G5TypeSetBuilder {

        private final ImmutableSet.Builder<IG5Type> types = ImmutableSet.builder();

        public G5TypeSetBuilder add(IG5Type type) {
            types.add(type);
            return this;
        }

        G5TypeSetBuilder addAll(Collection<? extends IG5Type> all) {
            types.addAll(all);
            return this;
        }

        public G5TypeSet build() {
            return typeSet(types.build());
        }
    }
}
