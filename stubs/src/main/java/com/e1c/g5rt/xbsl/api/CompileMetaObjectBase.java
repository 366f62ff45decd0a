/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.CompileMetaObjectBase, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import java.util.Collection;
import java.util.Collections;

/**
 * Base of the compile-time metas. A subclass returns its own member lists; what it does not
 * override is empty, and there is no iterator and no index operator.
 */
public abstract class CompileMetaObjectBase implements ICompileTimeMetaObject {

    @Override
    public Collection<? extends IMetaConstructor> getMetaConstructors() {
        return Collections.emptyList();
    }

    @Override
    public Collection<? extends ICompileTimeMetaMethod> getPermanentMetaMethods() {
        return Collections.emptyList();
    }

    @Override
    public Collection<? extends ICompileTimeMetaProperty> getPermanentMetaProperties() {
        return Collections.emptyList();
    }

    @Override
    public Collection<? extends ICompileTimeMetaMethod> getStaticMetaMethods() {
        return Collections.emptyList();
    }

    @Override
    public Collection<? extends IMetaConstant> getMetaConstants() {
        return Collections.emptyList();
    }

    @Override
    public boolean hasIterator() {
        return false;
    }

    @Override
    public IndexOperatorInfo getIndexOperatorInfo() {
        return null;
    }
}
