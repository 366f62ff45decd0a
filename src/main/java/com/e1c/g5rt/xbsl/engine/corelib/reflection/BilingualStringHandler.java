/*
 * Operations the bilingual-string invoker delegates to: the English and Russian forms, string
 * rendering with or without a language variant, and a containment test.
 */
package com.e1c.g5rt.xbsl.engine.corelib.reflection;

import com.e1c.g5rt.types.reflection.LanguageVariantG5Enum;
import com.e1c.g5rt.xbsl.api.IBslProcess;

public interface BilingualStringHandler<TTerm> {
    public String getEnglish(TTerm term);

    public String getRussian(TTerm term);

    public String asString(TTerm term, IBslProcess process);

    public String toStringVariant(TTerm term, LanguageVariantG5Enum languageVariant);

    public boolean contains(TTerm term, String string);
}
