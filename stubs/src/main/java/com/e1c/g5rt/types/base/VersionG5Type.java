/* Small working replacement of the outside class com.e1c.g5rt.types.base.VersionG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Set;

/**
 * The built-in type Version. Versions (vals.G5Version).
 */
public final class VersionG5Type extends G5TypeSpec {

    public static final VersionG5Type INSTANCE = new VersionG5Type();

    private VersionG5Type() {
        super(QNames.create(StdBaseNs.STD, "Version", "Версия"), "Version");
    }

    @Override
    public Set<? extends IG5Type> getBaseTypes() {
        return G5TypeSet.typeSet(ObjectG5Type.INSTANCE, ComparableG5Type.INSTANCE.specialize(INSTANCE.asTypeSet()), PresentableG5Type.INSTANCE);
    }
}
