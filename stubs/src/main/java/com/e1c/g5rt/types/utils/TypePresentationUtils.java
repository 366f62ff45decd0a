/* Small working replacement of the outside class com.e1c.g5rt.types.utils.TypePresentationUtils, written from the engine's calls. */
package com.e1c.g5rt.types.utils;

import com.e1c.g5rt.types.G5TypesFormatter;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.serv.ITypeSpecByNameProvider;
import com.e1c.g5rt.utils.common.LangAlias;

import java.util.Collection;
import java.util.stream.Collectors;

/**
 * Presentation of type lists in signatures.
 */
public final class TypePresentationUtils {

    /** The types, each named unambiguously, joined by "|"; an empty list is any type, shown as "?". */
    public static String typePres(Collection<? extends IG5Type> types, LangAlias lang, ITypeSpecByNameProvider provider) {
        if (types.isEmpty()) {
            return "?";
        }
        return types.stream()
            .map(t -> G5TypesFormatter.formatUnambiguous(t, lang, INamespaceContext.allImportedVisibleSamePriority(), provider))
            .collect(Collectors.joining("|"));
    }
}
