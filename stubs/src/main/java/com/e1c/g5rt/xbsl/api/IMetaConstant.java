/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.IMetaConstant, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.utils.IHaveVisibilityScope;
import com.e1c.g5rt.types.utils.IQNamed;

/**
 * A named constant of a type or module.
 */
public interface IMetaConstant extends IMeta, IQNamed, IHaveVisibilityScope {

    G5TypeSet getTypes();

    Object getValue();
}
