/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.ICompileTimeMetaProperty, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.types.IG5TypeRef;
import com.e1c.g5rt.types.utils.IHaveVisibilityScope;
import com.e1c.g5rt.types.utils.IQNamed;

import java.util.Collection;

/**
 * The compile-time description of a property.
 */
public interface ICompileTimeMetaProperty extends IMeta, IQNamed, IHaveVisibilityScope {

    Collection<? extends IG5TypeRef> getTypes();

    boolean isWriteable();
}
