/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.IMetaMethod, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

/**
 * A method that can be invoked at run time.
 */
public interface IMetaMethod extends ICompileTimeMetaMethod {

    /** Calls the method on {@code self} (ignored by static methods) with the prepared arguments. */
    Object invoke(Object self, Object[] args, IBslProcess process);
}
