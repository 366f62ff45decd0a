/* Small working replacement of the outside class com.e1c.g5rt.xbsl.utils.runtime.RuntimeMetaProperty, written from the engine's calls. */
package com.e1c.g5rt.xbsl.utils.runtime;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaProperty;

/**
 * Base of a hand-written runtime property: {@code get} and {@code set} go to {@link #getFrom} and {@link #setTo}.
 */
public abstract class RuntimeMetaProperty<T> implements IMetaProperty<T> {
    private final G5TypeSpec owner;
    private final QNames names;
    private final G5TypeSet types;

    protected RuntimeMetaProperty(G5TypeSpec owner, QNames names, G5TypeSet types) {
        this.owner = owner;
        this.names = names;
        this.types = types;
    }

    public abstract Object getFrom(Object receiver, IBslProcess process);

    public abstract void setTo(Object receiver, Object value, IBslProcess process);

    @Override
    public Object get(T target, IBslProcess process) {
        return getFrom(target, process);
    }

    @Override
    public void set(T target, Object value, IBslProcess process) {
        setTo(target, value, process);
    }

    @Override
    public G5TypeSpec owner() {
        return owner;
    }

    @Override
    public QNames getQNames() {
        return names;
    }

    @Override
    public VisibilityScope getVisibilityScope() {
        return VisibilityScope.EVERYWHERE;
    }

    @Override
    public G5TypeSet getTypes() {
        return types;
    }

    /** True if this property overrides one of a base type. */
    public boolean isOverride() {
        return false;
    }
}
