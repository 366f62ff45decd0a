/* Small working replacement of the outside class com.e1c.g5rt.types.serv.ITypeSpecByNameProvider, written from the engine's calls. */
package com.e1c.g5rt.types.serv;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QName;

import java.util.Collection;

/**
 * Finds the types that a short or qualified name may mean.
 */
@FunctionalInterface
public interface ITypeSpecByNameProvider extends ITypeSpecByQNameProvider {
    Collection<G5TypeSpec> findByName(Name name);

    /** The one type of a qualified name, or null when there is none. */
    @Override
    default G5TypeSpec findByQName(QName name) {
        Collection<G5TypeSpec> specs = findByName(name);
        return specs.size() == 1 ? specs.iterator().next() : null;
    }
}
