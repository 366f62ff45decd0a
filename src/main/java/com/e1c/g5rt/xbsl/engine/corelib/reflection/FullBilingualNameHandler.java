/*
 * Operations the full-bilingual-name invoker delegates to: a value's namespace and name terms, and
 * its string rendering with or without a language variant.
 */
package com.e1c.g5rt.xbsl.engine.corelib.reflection;

import com.e1c.g5rt.types.reflection.LanguageVariantG5Enum;
import com.e1c.g5rt.xbsl.api.IBslProcess;

public interface FullBilingualNameHandler<TValue, TTerm> {
    
    public TTerm getNamespace(TValue value);

    public TTerm getName(TValue value);
    
    public String toStringVariant(TValue value , LanguageVariantG5Enum languageVariant);

    public String asString(TValue value , IBslProcess process);
}
