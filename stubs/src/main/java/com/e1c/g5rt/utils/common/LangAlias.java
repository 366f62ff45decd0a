/* Small working replacement of the outside class com.e1c.g5rt.utils.common.LangAlias, written from the engine's calls. */
package com.e1c.g5rt.utils.common;

/**
 * Language of a bilingual name.
 */
public enum LangAlias {
    English,
    Russian;

    /** The language used when none is given. */
    public static final LangAlias DEFAULT = Russian;
}
