/*
 * Describes a compiled module as a meta object: the owning type spec, its listed module variables,
 * and its non-final functions split into permanent and static lists, as assembled by
 * CompiledModule.buildMetaObject. The lists are stored and returned as given, without copying; the
 * owner may be null, but the three lists may not.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.xbsl.api.IMetaConstant;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;

import java.util.Collection;
import java.util.List;

import java8.util.Objects;

/** Meta object info for a compiled module */
public final class ModuleMetaObject extends MetaObjectBase {

    private final G5TypeSpec owner;
    private final List<? extends ModuleMetaConstant> metaConstants;
    /**
     * The permanent list holds non-static methods and the static list holds static ones;
     * CompiledModule passes immutable lists for both.
     */
    private final List<? extends ModuleMetaMethod> permanentMetaMethods;
    private final List<? extends ModuleMetaMethod> staticMetaMethods;


    public ModuleMetaObject(G5TypeSpec owner, List<? extends ModuleMetaConstant> metaConstants, List<? extends ModuleMetaMethod> permanentMetaMethods,
            List<? extends ModuleMetaMethod> staticMetaMethods) {
        this.owner = owner;
        this.metaConstants = Objects.requireNonNull(metaConstants);
        this.permanentMetaMethods = Objects.requireNonNull(permanentMetaMethods);
        this.staticMetaMethods = Objects.requireNonNull(staticMetaMethods);
    }

    @Override
    public G5TypeSpec owner() { return owner; }

    @Override
    public List<? extends IMetaConstant> getMetaConstants() { return metaConstants; }

    @Override
    public Collection<? extends IMetaMethod> getPermanentMetaMethods() { return permanentMetaMethods; }

    @Override
    public Collection<? extends IMetaMethod> getStaticMetaMethods() { return staticMetaMethods; }
}
