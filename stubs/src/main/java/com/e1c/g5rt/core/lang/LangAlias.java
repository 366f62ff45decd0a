/* Small working replacement of the outside class com.e1c.g5rt.core.lang.LangAlias, written from the engine's calls. */
package com.e1c.g5rt.core.lang;

/**
 * Language chosen by the debugger client.
 */
public enum LangAlias {
    English,
    Russian
}
