/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.IMetaProperty, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

/**
 * A property that can be read and written at run time.
 */
public interface IMetaProperty<T> extends ICompileTimeMetaProperty {

    Object get(T target, IBslProcess process);

    void set(T target, Object value, IBslProcess process);
}
