/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.IParameterCollection, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.utils.common.LangAlias;

import java.util.Collection;

/**
 * The declared parameters of a method or constructor.
 */
public interface IParameterCollection extends IMeta {

    int getParametersCount();

    /** Types of parameter {@code index}: IG5Type or, in generic signatures, type references. */
    Collection getParameterTypes(int index);

    boolean parameterHasDefaultValue(int index);

    /** The compile-time default value of parameter {@code index}. */
    Object getParameterDefaultValue(int index);

    String getParameterName(int index, LangAlias alias);

    /** Index of the parameter with this name in either language, or -1. */
    default int getParamIndex(String name) {
        for (int i = 0; i < getParametersCount(); i++) {
            if (name.equals(getParameterName(i, LangAlias.English)) || name.equals(getParameterName(i, LangAlias.Russian))) {
                return i;
            }
        }
        return -1;
    }
}
