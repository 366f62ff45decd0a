/* Small working replacement of the outside class com.e1c.g5rt.types.base.InstantG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;
import org.threeten.bp.Instant;

import java.util.Set;

/**
 * The built-in type Instant. Instants (org.threeten.bp.Instant).
 */
public final class InstantG5Type extends G5TypeSpec {

    public static final InstantG5Type INSTANCE = new InstantG5Type();

    private InstantG5Type() {
        super(QNames.create(StdBaseNs.STD, "Instant", "Момент"), "Instant");
    }

    /** The smallest instant. */
    public static final Instant MIN_VALUE = Instant.parse("0001-01-01T00:00:00Z");

    @Override
    public Set<? extends IG5Type> getBaseTypes() {
        return G5TypeSet.typeSet(ObjectG5Type.INSTANCE, ComparableG5Type.INSTANCE.specialize(INSTANCE.asTypeSet()), PresentableG5Type.INSTANCE);
    }
}
