/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.MetaObjectBase, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.IG5TypeRef;
import com.e1c.g5rt.types.utils.IQNamed;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.collections.G5Collections;
import com.e1c.g5rt.xbsl.api.proxy.CtToRtMetaMethodProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Base of the runtime meta objects. The member lists made by createMethodsList,
 * createPropertiesList and createConstructorList describe the entries of a compile-time meta and
 * call the subclass's callMethodN, getPropertyN / setPropertyN and create with the entry's
 * position. Everything a subclass does not override describes a type with no such members.
 */
public abstract class MetaObjectBase implements IMetaObject {

    /** Runtime methods for {@code methods}; entry i calls callMethodN(firstMethodNum + i, ...). */
    public List<IMetaMethod> createMethodsList(int firstMethodNum, List<? extends ICompileTimeMetaMethod> methods) {
        List<IMetaMethod> result = new ArrayList<>(methods.size());
        for (int i = 0; i < methods.size(); i++) {
            int number = firstMethodNum + i;
            result.add(new CtToRtMetaMethodProxy<Object>(methods.get(i)) {
                @Override
                public Object invoke(Object self, Object[] args, IBslProcess process) {
                    return callMethodN(number, self, args, process);
                }
            });
        }
        return Collections.unmodifiableList(result);
    }

    /** Runtime properties for the compile-time meta's permanent properties, by position. */
    public List<IMetaProperty> createPropertiesList(ICompileTimeMetaObject compileMeta) {
        List<IMetaProperty> result = new ArrayList<>();
        for (ICompileTimeMetaProperty property : compileMeta.getPermanentMetaProperties()) {
            result.add(new DemuxProperty(result.size(), property));
        }
        return Collections.unmodifiableList(result);
    }

    /** Runtime constructors for the compile-time meta's constructors, by position. */
    public List<IMetaConstructor> createConstructorList(ICompileTimeMetaObject compileMeta) {
        List<IMetaConstructor> result = new ArrayList<>();
        for (IMetaConstructor constructor : compileMeta.getMetaConstructors()) {
            result.add(new DemuxConstructor(result.size(), constructor));
        }
        return Collections.unmodifiableList(result);
    }

    public Object callMethodN(int methodNum, Object self, Object[] args, IBslProcess process) {
        throw new IllegalStateException(Integer.toString(methodNum));
    }

    public Object getPropertyN(int propNum, Object self, IBslProcess process) {
        throw new IllegalStateException(Integer.toString(propNum));
    }

    public void setPropertyN(int propNum, Object self, Object value, IBslProcess process) {
        throw new IllegalStateException(Integer.toString(propNum));
    }

    public Object create(IG5Type type, int ctorNum, Object[] args, IBslProcess process) {
        throw new IllegalStateException(Integer.toString(ctorNum));
    }

    @Override
    public Collection<? extends IMetaMethod> getPermanentMetaMethods() {
        return Collections.emptyList();
    }

    @Override
    public Collection<? extends IMetaMethod> getStaticMetaMethods() {
        return Collections.emptyList();
    }

    @Override
    public Collection<? extends IMetaProperty> getPermanentMetaProperties() {
        return Collections.emptyList();
    }

    @Override
    public Collection<? extends IMetaConstructor> getMetaConstructors() {
        return Collections.emptyList();
    }

    @Override
    public Collection<? extends IMetaConstant> getMetaConstants() {
        return Collections.emptyList();
    }

    @Override
    public Collection<? extends IMetaProperty> findMetaProperty(Object receiver, Name name) {
        var found = findPermanentMetaProperty(name);
        return hasDynamicProperties()
                ? G5Collections.concat(found, IQNamed.filterByName(name, getDynamicMetaProperties(receiver)))
                : found;
    }

    @Override
    public Collection<? extends IMetaMethod> findMetaMethod(Object receiver, Name name) {
        var found = findPermanentMetaMethod(name);
        return hasDynamicMethods()
                ? G5Collections.concat(found, IQNamed.filterByName(name, getDynamicMetaMethods(receiver)))
                : found;
    }

    @Override
    public Object getInstance(IBslProcess process) {
        throw new UnsupportedOperationException(String.valueOf(owner()));
    }

    @Override
    public boolean hasIterator() {
        return false;
    }

    @Override
    public Iterator<?> iterator(Object receiver) {
        throw new UnsupportedOperationException(String.valueOf(owner()));
    }

    @Override
    public IndexOperatorInfo getIndexOperatorInfo() {
        return null;
    }

    @Override
    public Object indexGet(Object receiver, Object key, IBslProcess process) {
        throw new UnsupportedOperationException(String.valueOf(owner()));
    }

    @Override
    public void indexSet(Object receiver, Object key, Object value, IBslProcess process) {
        throw new UnsupportedOperationException(String.valueOf(owner()));
    }

    @Override
    public boolean hasCustomDebugString() {
        return false;
    }

    @Override
    public void writeDebugString(Object receiver, IDebugStringBuilder builder, IBslProcess process) {
        throw new UnsupportedOperationException(String.valueOf(owner()));
    }

    @Override
    public boolean hasDynamicProperties() {
        return false;
    }

    @Override
    public boolean hasDynamicMethods() {
        return false;
    }

    @Override
    public Collection<? extends IMetaProperty> getDynamicMetaProperties(Object receiver) {
        return Collections.emptyList();
    }

    @Override
    public Collection<? extends IMetaMethod> getDynamicMetaMethods(Object receiver) {
        return Collections.emptyList();
    }

    @Override
    public boolean isStd() {
        return false;
    }

    /** Property number {@code index} of a compile-time meta, read and written through the demux. */
    private final class DemuxProperty implements IMetaProperty<Object> {
        private final int index;
        private final ICompileTimeMetaProperty ct;

        DemuxProperty(int index, ICompileTimeMetaProperty ct) {
            this.index = index;
            this.ct = ct;
        }

        @Override
        public Object get(Object target, IBslProcess process) {
            return getPropertyN(index, target, process);
        }

        @Override
        public void set(Object target, Object value, IBslProcess process) {
            setPropertyN(index, target, value, process);
        }

        @Override
        public QNames getQNames() {
            return ct.getQNames();
        }

        @Override
        public VisibilityScope getVisibilityScope() {
            return ct.getVisibilityScope();
        }

        @Override
        public Collection<? extends IG5TypeRef> getTypes() {
            return ct.getTypes();
        }

        @Override
        public boolean isWriteable() {
            return ct.isWriteable();
        }

        @Override
        public G5TypeSpec owner() {
            return ct.owner();
        }

        @Override
        public Set<G5Annotation> getAnnotations() {
            return ct.getAnnotations();
        }
    }

    /** Constructor number {@code index} of a compile-time meta, invoked through the demux. */
    private final class DemuxConstructor implements IMetaConstructor {
        private final int index;
        private final IMetaConstructor ct;

        DemuxConstructor(int index, IMetaConstructor ct) {
            this.index = index;
            this.ct = ct;
        }

        @Override
        public Object invoke(IG5Type type, Object[] args, IBslProcess process) {
            return create(type, index, args, process);
        }

        @Override
        public int getParametersCount() {
            return ct.getParametersCount();
        }

        @Override
        public Collection getParameterTypes(int i) {
            return ct.getParameterTypes(i);
        }

        @Override
        public boolean parameterHasDefaultValue(int i) {
            return ct.parameterHasDefaultValue(i);
        }

        @Override
        public Object getParameterDefaultValue(int i) {
            return ct.getParameterDefaultValue(i);
        }

        @Override
        public String getParameterName(int i, LangAlias alias) {
            return ct.getParameterName(i, alias);
        }

        @Override
        public int getParamIndex(String name) {
            return ct.getParamIndex(name);
        }

        @Override
        public G5TypeSpec owner() {
            return ct.owner();
        }

        @Override
        public Set<G5Annotation> getAnnotations() {
            return ct.getAnnotations();
        }
    }
}
