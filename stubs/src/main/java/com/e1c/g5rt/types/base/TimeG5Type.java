/* Small working replacement of the outside class com.e1c.g5rt.types.base.TimeG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;
import org.threeten.bp.LocalTime;

import java.util.Set;

/**
 * The built-in type Time. Times of day (org.threeten.bp.LocalTime).
 */
public final class TimeG5Type extends G5TypeSpec {

    public static final TimeG5Type INSTANCE = new TimeG5Type();

    private TimeG5Type() {
        super(QNames.create(StdBaseNs.STD, "Time", "Время"), "Time");
    }

    /** The largest time of day, at millisecond precision. */
    public static final LocalTime MAX_VALUE = LocalTime.of(23, 59, 59, 999_000_000);

    @Override
    public Set<? extends IG5Type> getBaseTypes() {
        return G5TypeSet.typeSet(ObjectG5Type.INSTANCE, ComparableG5Type.INSTANCE.specialize(INSTANCE.asTypeSet()), PresentableG5Type.INSTANCE, FormattableG5Type.INSTANCE);
    }
}
