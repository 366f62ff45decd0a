/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.IDebugStringBuilder, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.utils.common.LangAlias;

/**
 * Collects the debug text of a value.
 */
public interface IDebugStringBuilder {

    /** The language the text is written in. */
    LangAlias getAlias();

    /** Appends literal text. */
    void append(String text);

    /** Appends the debug text of a nested value. */
    void append(Object value);

    /** Appends the items between {@code start} and {@code end}, separated by commas. */
    <T> void appendItems(Iterable<T> items, String start, String end);

    <T> void appendItems(Iterable<T> items, String start, String end, String separator, IItemRenderer<T> renderer);

    /** Writes one item of {@link #appendItems}. */
    interface IItemRenderer<T> {
        void render(T item, IDebugStringBuilder builder);
    }
}
