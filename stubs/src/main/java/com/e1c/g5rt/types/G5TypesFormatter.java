/* Small working replacement of the outside class com.e1c.g5rt.types.G5TypesFormatter, written from the engine's calls. */
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.serv.ITypeSpecByNameProvider;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.NameLookup;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.e1c.g5rt.utils.common.LangAlias;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Type names for people.
 */
public final class G5TypesFormatter {

    /**
     * The type's name, with each spec named by its short name where that name, seen from the context, means only
     * this spec, and by its qualified name otherwise.
     */
    public static String formatUnambiguous(IG5Type type, LangAlias lang, INamespaceContext context,
        ITypeSpecByNameProvider provider) {
        G5TypeSpec spec = type.getSpec();
        String shortName = spec.getSignature(lang);
        List<G5TypeSpec> found = NameLookup.filter(provider.findByName(new Name(shortName)),
            NameLookup.priorityByNs((G5TypeSpec s) -> s.getQNames().getNamespace(), context), NameLookup.filterNo());
        String name = found.size() == 1 && found.get(0) == spec ? shortName
            : spec.getQNames().getNamespace().inLang(lang) + NamespaceTerm.SEPARATOR + shortName;
        if (!(type instanceof G5GenType)) {
            return name;
        }
        return name + ((G5GenType) type).getTypeArgs().stream()
            .map(set -> set.stream().map(t -> formatUnambiguous(t, lang, context, provider)).collect(Collectors.joining("|")))
            .collect(Collectors.joining(", ", "<", ">"));
    }

    /** The signatures of the types (type variables by their names) joined by " | ". */
    public static String getSignature(Collection<? extends IG5TypeRef> types, LangAlias lang) {
        return types.stream().map(t -> signature(t, lang)).collect(Collectors.joining(" | "));
    }

    private static String signature(IG5TypeRef ref, LangAlias lang) {
        if (ref instanceof IG5Type) {
            return ((IG5Type) ref).getSignature(lang);
        }
        if (!(ref instanceof G5ParameterizedType)) {
            return ref.toString();
        }
        G5ParameterizedType type = (G5ParameterizedType) ref;
        StringBuilder sb = new StringBuilder(type.getSpec().getSignature(lang)).append('<');
        for (int i = 0; i < type.getSpec().genParamsCount(); i++) {
            sb.append(i == 0 ? "" : ", ").append(type.typeParam(i).stream().map(t -> signature(t, lang))
                .collect(Collectors.joining("|")));
        }
        return sb.append('>').toString();
    }
}
