/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.IMetaObject, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.types.utils.IQNamed;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The runtime description of a type: its invocable members plus iteration, indexing, debug text
 * and the members a particular value adds (dynamic members).
 */
public interface IMetaObject extends ICompileTimeMetaObject {

    /** Instance methods whose name matches; a plain name matches in either language. */
    @Override
    default Collection<? extends IMetaMethod> findPermanentMetaMethod(Name name) {
        return IQNamed.filterByName(name, getPermanentMetaMethods());
    }

    default Collection<? extends IMetaProperty> findPermanentMetaProperty(Name name) {
        return IQNamed.filterByName(name, getPermanentMetaProperties());
    }

    /** The single property with this qualified name, or null. */
    default IMetaProperty findPermanentMetaProperty(QName name) {
        return first(findPermanentMetaProperty((Name) name));
    }

    /** Permanent properties of this name, then the receiver's dynamic ones. */
    Collection<? extends IMetaProperty> findMetaProperty(Object receiver, Name name);

    default IMetaProperty findMetaProperty(Object receiver, QName name) {
        return first(findMetaProperty(receiver, (Name) name));
    }

    /** Permanent methods of this name, then the receiver's dynamic ones. */
    Collection<? extends IMetaMethod> findMetaMethod(Object receiver, Name name);

    default Collection<? extends IMetaMethod> findStaticMetaMethod(Name name) {
        return IQNamed.filterByName(name, getStaticMetaMethods());
    }

    /** The value of a singleton type. */
    Object getInstance(IBslProcess process);

    @Override
    Collection<? extends IMetaMethod> getStaticMetaMethods();

    @Override
    Collection<? extends IMetaMethod> getPermanentMetaMethods();

    @Override
    Collection<? extends IMetaProperty> getPermanentMetaProperties();

    Iterator<?> iterator(Object receiver);

    /** True when {@link #writeDebugString} renders values of this type. */
    boolean hasCustomDebugString();

    void writeDebugString(Object receiver, IDebugStringBuilder builder, IBslProcess process);

    Object indexGet(Object receiver, Object key, IBslProcess process);

    void indexSet(Object receiver, Object key, Object value, IBslProcess process);

    boolean hasDynamicProperties();

    boolean hasDynamicMethods();

    /** Whether the dynamic members of a receiver may be cached. */
    default boolean cacheDynamics() {
        return false;
    }

    Collection<? extends IMetaProperty> getDynamicMetaProperties(Object receiver);

    Collection<? extends IMetaMethod> getDynamicMetaMethods(Object receiver);

    boolean isStd();

    /** All properties of a value, permanent first, then dynamic, in a stable order. */
    default Collection<IMetaProperty> getMetaProperties(Object receiver) {
        List<IMetaProperty> all = new ArrayList<>(getPermanentMetaProperties());
        if (hasDynamicProperties()) {
            all.addAll(getDynamicMetaProperties(receiver));
        }
        return all;
    }

    private static <T> T first(Collection<? extends T> items) {
        return items.isEmpty() ? null : items.iterator().next();
    }
}
