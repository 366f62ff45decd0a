/* Small working replacement of the outside class com.e1c.g5rt.types.IG5Type, written from the engine's calls. */
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.IGenericSpec.GenParamKind;
import com.e1c.g5rt.types.serv.ITypeSpecByNameProvider;
import com.e1c.g5rt.types.serv.TypeResolveException;
import com.e1c.g5rt.types.serv.TypeSpecNotFoundException;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.NameLookup;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.IRuntimeEnvironment;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

/**
 * A language type: a type spec, or a generic type with its type arguments.
 */
public interface IG5Type extends IG5TypeRef {

    G5TypeSpec getSpec();

    /** The direct base types. */
    Set<? extends IG5Type> getBaseTypes();

    String getSignature(LangAlias lang);

    /** The stable text form (qualified English names), read back by {@link #deserializeByName}. */
    String serializeByName();

    /** The initial value of a variable of this type, or null when it is built by the type's constructor. */
    default Object getDefaultValue() {
        return null;
    }

    default G5TypeSet asTypeSet() {
        return G5TypeSet.typeSet(this);
    }

    default boolean canBeAssignedTo(Collection<? extends IG5Type> types) {
        for (IG5Type type : types) {
            if (canBeAssignedTo(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a value of this type may be stored where {@code other} is expected: the same type, one of its bases,
     * or a generic base whose arguments match (covariant for OUT parameters, contravariant for IN ones; an unknown argument matches any).
     */
    default boolean canBeAssignedTo(IG5Type other) {
        if (equals(other)) {
            return true;
        }
        if (other instanceof G5GenTypeSpec) {
            return getGenericBase((G5GenTypeSpec) other) != null;
        }
        if (other instanceof G5GenType) {
            G5GenType target = (G5GenType) other;
            G5GenType own = getGenericBase(target.getSpec());
            if (own == null) {
                return false;
            }
            for (int i = 0; i < target.getTypeArgs().size(); i++) {
                G5TypeSet want = target.typeArg(i);
                G5TypeSet have = own.typeArg(i);
                if (!want.isEmpty() && !have.isEmpty()
                    && !(target.getSpec().genParamKind(i) == GenParamKind.OUT ? canHoldValue(want, have)
                        : target.getSpec().genParamKind(i) == GenParamKind.IN ? canHoldValue(have, want) : want.equals(have))) {
                    return false;
                }
            }
            return true;
        }
        for (IG5Type base : getBaseTypes()) {
            if (base.canBeAssignedTo(other)) {
                return true;
            }
        }
        return false;
    }

    /** This type or its nearest base that instantiates {@code spec}; null when there is none. */
    default G5GenType getGenericBase(G5GenTypeSpec spec) {
        Deque<IG5Type> queue = new ArrayDeque<>();
        Set<IG5Type> seen = new HashSet<>();
        queue.add(this);
        while (!queue.isEmpty()) {
            IG5Type type = queue.poll();
            if (type == spec) {
                return spec.specialize();
            }
            if (type instanceof G5GenType && type.getSpec() == spec) {
                return (G5GenType) type;
            }
            if (seen.add(type)) {
                queue.addAll(type.getBaseTypes());
            }
        }
        return null;
    }

    static IG5Type makeRaw(G5TypeSpec spec) {
        return spec;
    }

    /** Whether a slot typed {@code types} (empty: any type) can hold every type of {@code valueTypes}. */
    static boolean canHoldValue(Collection<? extends IG5Type> types, G5TypeSet valueTypes) {
        if (types.isEmpty()) {
            return true;
        }
        for (IG5Type type : valueTypes) {
            if (!type.canBeAssignedTo(types)) {
                return false;
            }
        }
        return true;
    }

    static boolean hasUnknown(G5TypeSet types) {
        for (IG5Type type : types) {
            if (hasUnknownParams(type)) {
                return true;
            }
        }
        return false;
    }

    /** A raw generic type, or a generic type with an unknown (empty) argument. */
    static boolean hasUnknownParams(IG5Type type) {
        if (type instanceof G5GenTypeSpec) {
            return true;
        }
        return type instanceof G5GenType && ((G5GenType) type).getTypeArgs().contains(G5TypeSet.emptyTypeSet());
    }

    static IG5Type deserializeByName(String text, IRuntimeEnvironment env) {
        try {
            return parse(text, name -> {
                G5TypeSpec spec = env.findByQName(NamespaceUtils.parseFullName(name));
                if (spec == null) {
                    throw new TypeSpecNotFoundException(name);
                }
                return spec;
            });
        } catch (IllegalArgumentException e) {
            throw new TypeSpecNotFoundException(text);
        }
    }

    /** Parses a signature such as {@code Map<String, Number|Undefined>}; each name is resolved by the provider. */
    static IG5Type resolveBySignature(String signature, ITypeSpecByNameProvider provider, INamespaceContext context) {
        try {
            return parse(signature, text -> {
                Name name = text.contains("::") ? NamespaceUtils.parseFullName(text) : new Name(text);
                List<G5TypeSpec> specs = NameLookup.filter(provider.findByName(name),
                    NameLookup.priorityByNs(spec -> spec.getQNames().getNamespace(), context), NameLookup.filterNo());
                if (specs.size() != 1) {
                    throw new TypeResolveException(signature, text, specs.isEmpty()
                        ? TypeResolveException.ErrorKind.NOT_FOUND : TypeResolveException.ErrorKind.AMBIGUOUS);
                }
                return specs.get(0);
            });
        } catch (IllegalArgumentException e) {
            throw new TypeResolveException(signature, signature, TypeResolveException.ErrorKind.BROKEN_STRUCTURE);
        }
    }

    private static IG5Type parse(String text, Function<String, G5TypeSpec> lookup) {
        int[] pos = {0};
        IG5Type type = parseType(text, pos, lookup);
        if (pos[0] != text.length()) {
            throw new IllegalArgumentException(text);
        }
        return type;
    }

    private static IG5Type parseType(String text, int[] pos, Function<String, G5TypeSpec> lookup) {
        int start = pos[0];
        while (pos[0] < text.length() && "<>,|".indexOf(text.charAt(pos[0])) < 0) {
            pos[0]++;
        }
        String name = text.substring(start, pos[0]).trim();
        if (name.isEmpty()) {
            throw new IllegalArgumentException(text);
        }
        G5TypeSpec spec = lookup.apply(name);
        if (!skip(text, pos, '<')) {
            return spec;
        }
        List<Set<? extends IG5Type>> args = new ArrayList<>();
        do {
            G5TypeSet.G5TypeSetBuilder arg = G5TypeSet.builder();
            if (pos[0] < text.length() && ",>".indexOf(text.charAt(pos[0])) < 0) {
                do {
                    arg.add(parseType(text, pos, lookup));
                } while (skip(text, pos, '|'));
            }
            args.add(arg.build());
        } while (skip(text, pos, ','));
        if (!skip(text, pos, '>') || !(spec instanceof G5GenTypeSpec)) {
            throw new IllegalArgumentException(text);
        }
        return ((G5GenTypeSpec) spec).specialize(args.toArray(new Set[0]));
    }

    private static boolean skip(String text, int[] pos, char c) {
        while (pos[0] < text.length() && text.charAt(pos[0]) == ' ') {
            pos[0]++;
        }
        if (pos[0] < text.length() && text.charAt(pos[0]) == c) {
            pos[0]++;
            while (pos[0] < text.length() && text.charAt(pos[0]) == ' ') {
                pos[0]++;
            }
            return true;
        }
        return false;
    }
}
