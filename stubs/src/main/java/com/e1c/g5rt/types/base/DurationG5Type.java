/* Small working replacement of the outside class com.e1c.g5rt.types.base.DurationG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Set;

/**
 * The built-in type Duration. Durations (org.threeten.bp.Duration).
 */
public final class DurationG5Type extends G5TypeSpec {

    public static final DurationG5Type INSTANCE = new DurationG5Type();

    private DurationG5Type() {
        super(QNames.create(StdBaseNs.STD, "Duration", "Длительность"), "Duration");
    }

    @Override
    public Set<? extends IG5Type> getBaseTypes() {
        return G5TypeSet.typeSet(ObjectG5Type.INSTANCE, ComparableG5Type.INSTANCE.specialize(INSTANCE.asTypeSet()), PresentableG5Type.INSTANCE);
    }
}
