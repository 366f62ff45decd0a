/*
 * Immutable description of one module variable: its qualified names, visibility, allowed types,
 * owning type spec, and the runtime value fixed when the module was built. CompiledModuleBuilder
 * creates these only with a non-null value taken from the converted constant table.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.xbsl.api.IMetaConstant;

final class ModuleMetaConstant implements IMetaConstant {
    private final G5TypeSpec owner;
    private final QNames qNames;
    private final Object value;
    private final G5TypeSet types;
    private final VisibilityScope visibilityScope;


    public ModuleMetaConstant(G5TypeSpec owner, QNames qNames, VisibilityScope visibilityScope, G5TypeSet types, Object value) {
        this.owner = owner;
        this.qNames = qNames;
        this.visibilityScope = visibilityScope;
        this.types = types;
        this.value = value;
    }

    public QNames getQNames() { return qNames; }

    public VisibilityScope getVisibilityScope() { return visibilityScope; }

    /**
     * Returns the same object to every caller; the value was converted once at build time.
     */
    public Object getValue() { return value; }

    @Override
    public G5TypeSet getTypes() { return types; }

    public G5TypeSpec owner() { return owner; }
}
