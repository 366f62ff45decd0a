/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.BslObjectType, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.IHaveVisibilityScope;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;

/**
 * An object type declared in a script module; {@code name} is its unique id.
 */
public abstract class BslObjectType extends G5TypeSpec implements IBslModuleType, IHaveVisibilityScope {

    private final VisibilityScope visibility;

    protected BslObjectType(String name, QNames qNames, VisibilityScope visibility, String description) {
        super(qNames, name);
        this.visibility = visibility;
    }

    @Override
    public VisibilityScope getVisibilityScope() {
        return visibility;
    }
}
