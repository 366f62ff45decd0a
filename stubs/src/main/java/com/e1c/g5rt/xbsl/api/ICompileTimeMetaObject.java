/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.ICompileTimeMetaObject, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.types.utils.IQNamed;
import com.e1c.g5rt.types.utils.Name;

import java.util.Collection;

/**
 * The compile-time description of a type: its members, constructors, iterator and index operator.
 * The order of the member lists is the numbering its runtime twin dispatches on.
 */
public interface ICompileTimeMetaObject extends IMeta {

    /** Instance methods with this name. */
    default Collection<? extends ICompileTimeMetaMethod> findPermanentMetaMethod(Name name) {
        return IQNamed.filterByName(name, getPermanentMetaMethods());
    }

    Collection<? extends IMetaConstructor> getMetaConstructors();

    Collection<? extends ICompileTimeMetaMethod> getPermanentMetaMethods();

    Collection<? extends ICompileTimeMetaProperty> getPermanentMetaProperties();

    Collection<? extends ICompileTimeMetaMethod> getStaticMetaMethods();

    Collection<? extends IMetaConstant> getMetaConstants();

    boolean hasIterator();

    /** The index operator, or null when the type has none. */
    IndexOperatorInfo getIndexOperatorInfo();
}
