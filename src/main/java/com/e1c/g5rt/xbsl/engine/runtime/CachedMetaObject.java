/*
 * Wraps a snapshot of a meta object and answers lookups of permanent methods and properties by
 * name from maps built once in the constructor. Everything else is forwarded to the matching part
 * of the snapshot: instance creation, constructors, constants, iteration, indexing, debug strings
 * and the owner. The static factory picks DynamicMetaObject when the snapshot's own object reports
 * dynamic properties or methods. Otherwise this class is used, and it reports no dynamic members.
 * Only QName keys are looked up in the maps; other Name kinds fall back to the interface's default
 * search.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.IQNamed;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.utils.common.collections.G5Collections;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaProperty;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;
import com.e1c.g5rt.xbsl.api.IMetaConstant;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaObject;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.e1c.g5rt.xbsl.api.IndexOperatorInfo;
import com.e1c.g5rt.xbsl.engine.runtime.MetaObjectCache.MetaObjectSnapshot;
import com.e1c.g5rt.xbsl.engine.runtime.MetaObjectCache.StdFlaggedMetaObject;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * {@link IMetaObject} с заранее построенными таблицами постоянных методов и свойств по имени.
 *
 */
class CachedMetaObject implements IMetaObject, StdFlaggedMetaObject {

    /**
     * Each method is keyed under its Russian and its English qualified name. A list multimap is
     * used so overloads sharing a name are all returned together.
     */
    private final ImmutableListMultimap<QName, IMetaMethod> methodsByName;
    /**
     * Holds one property per qualified name, under both its English and its Russian name.
     */
    private final Map<QName, IMetaProperty> propertiesByName;

    protected final MetaObjectSnapshot<IMetaObject> delegate;

    /**
     * The choice is made once, from the own object's flags at creation time. A later change in
     * those flags does not switch the class.
     */
    static CachedMetaObject create(MetaObjectSnapshot<IMetaObject> delegate) {
        var r = delegate.getOwnObject();
        return r.hasDynamicProperties() || r.hasDynamicMethods()
            ? new DynamicMetaObject(delegate)
            : new CachedMetaObject(delegate);
    }

    protected CachedMetaObject(MetaObjectSnapshot<IMetaObject> delegate) {
        this.delegate = delegate;

        var methodsBy = ImmutableListMultimap.<QName, IMetaMethod>builder();
        for (IMetaMethod method: delegate.getMethods()) {
            QNames qName = method.getQNames();
            methodsBy.put(qName.ru(), method);
            // When both languages spell the name the same, the second put is skipped, so the
            // method is not listed twice under one key.
            if (!qName.isNameSameInTwoLangs()) {
                methodsBy.put(qName.en(), method);
            }
        }

        this.methodsByName = methodsBy.build();

        // Properties are keyed English first, then Russian. For methods the order is reversed,
        // which has no effect on the lookup result.
        var propertiesBy = ImmutableMap.<QName, IMetaProperty>builder();
        for (IMetaProperty property: delegate.getProperties()) {
            QNames qName = property.getQNames();
            propertiesBy.put(qName.en(), property);
            if (!qName.isNameSameInTwoLangs()) {
                propertiesBy.put(qName.ru(), property);
            }
        }
        // Guava's ImmutableMap builder throws IllegalArgumentException on duplicate keys. Two
        // properties sharing a qualified name therefore make construction fail.
        this.propertiesByName = propertiesBy.build();
    }

    @Override
    public Collection<? extends IMetaMethod> findPermanentMetaMethod(Name name) {
        if (name instanceof QName) {
            // For an unknown key, ImmutableListMultimap.get returns an empty list rather than
            // null.
            return methodsByName.get((QName) name);
        }
        return IMetaObject.super.findPermanentMetaMethod(name);
    }

    @Override
    public Collection<? extends IMetaProperty> findPermanentMetaProperty(Name name) {
        if (name instanceof QName) {
            var found = propertiesByName.get((QName) name);
            // Adapts the single mapped property to the collection contract: an empty list on a
            // miss, or a one-element list.
            return found == null ? Collections.emptyList() : Collections.singletonList(found);
        }
        return IMetaObject.super.findPermanentMetaProperty(name);
    }

    @Override
    public Collection<? extends IMetaProperty> findMetaProperty(Object receiver, Name name) {
        // Permanent matches come first. Dynamic members for this receiver, filtered by the same
        // name, are appended only when the dynamic flag is set, which in this class is never,
        // since only the subclass overrides the flag.
        var base = findPermanentMetaProperty(name);
        if (!hasDynamicProperties()) {
            return base;
        }
        return G5Collections.concat(base, IQNamed.filterByName(name, getDynamicMetaProperties(receiver)));
    }

    @Override
    public Collection<? extends IMetaMethod> findMetaMethod(Object receiver, Name name) {
        var base = findPermanentMetaMethod(name);
        if (!hasDynamicMethods()) {
            return base;
        }
        return G5Collections.concat(base, IQNamed.filterByName(name, getDynamicMetaMethods(receiver)));
    }

    @Override
    public Object getInstance(IBslProcess process) {
        return delegate.getOwnObject().getInstance(process);
    }

    @Override
    public Collection<? extends IMetaMethod> getStaticMetaMethods() {
        return delegate.getOwnObject().getStaticMetaMethods();
    }

    @Override
    public Collection<? extends IMetaMethod> getPermanentMetaMethods() {
        return delegate.getMethods();
    }

    @Override
    public Collection<? extends IMetaProperty> getPermanentMetaProperties() {
        return delegate.getProperties();
    }

    @Override
    public Collection<? extends IMetaConstructor> getMetaConstructors() {
        return delegate.getOwnObject().getMetaConstructors();
    }

    @Override
    public boolean hasIterator() {
        return delegate.getIteratorObject().hasIterator();
    }

    @Override
    public Iterator<?> iterator(Object receiver) {
        return delegate.getIteratorObject().iterator(receiver);
    }

    /**
     * A custom debug string exists exactly when the snapshot carries a debug-string object.
     * writeDebugString depends on this.
     */
    @Override
    public boolean hasCustomDebugString() {
        return delegate.getDebugStringObject() != null;
    }

    public IMetaObject getDebugStringMeta() {
        return delegate.getDebugStringObject();
    }

    @Override
    public void writeDebugString(Object receiver, IDebugStringBuilder builder, IBslProcess process) {
        var builderType = delegate.getDebugStringObject();
        // Callers must check hasCustomDebugString first. With assertions disabled, a missing
        // object surfaces as a NullPointerException on the next line.
        assert builderType != null;
        builderType.writeDebugString(receiver, builder, process);
    }

    @Override
    public IndexOperatorInfo getIndexOperatorInfo() {
        return delegate.getIndexOperatorObject().getIndexOperatorInfo();
    }

    @Override
    public Object indexGet(Object receiver, Object key, IBslProcess process) {
        return delegate.getIndexOperatorObject().indexGet(receiver, key, process);
    }

    @Override
    public void indexSet(Object receiver, Object key, Object value, IBslProcess process) {
        delegate.getIndexOperatorObject().indexSet(receiver, key, value, process);
    }

    @Override
    public G5TypeSpec owner() {
        return delegate.getOwnObject().owner();
    }

    /**
     * Fixed to false here. DynamicMetaObject overrides this and the method flag to read them from
     * the own object, which switches on the dynamic branches of findMetaProperty and
     * findMetaMethod.
     */
    @Override
    public boolean hasDynamicProperties() {
        return false;
    }

    @Override
    public boolean hasDynamicMethods() {
        return false;
    }

    @Override
    public boolean isStd() {
        return delegate.isStd();
    }

    @Override
    public Set<G5Annotation> getAnnotations() {
        return delegate.getAnnotations();
    }

    @Override
    public Collection<? extends IMetaConstant> getMetaConstants() {
        return delegate.getOwnObject().getMetaConstants();
    }

    @Override
    public Collection<? extends IMetaProperty> getDynamicMetaProperties(Object receiver) {
        return Collections.emptyList();
    }

    @Override
    public Collection<? extends IMetaMethod> getDynamicMetaMethods(Object receiver) {
        return Collections.emptyList();
    }
}
