/* Small working replacement of the outside class com.e1c.g5rt.types.base.DateTimeG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;
import org.threeten.bp.LocalDateTime;

import java.util.Set;

/**
 * The built-in type DateTime. Dates with time (org.threeten.bp.LocalDateTime).
 */
public final class DateTimeG5Type extends G5TypeSpec {

    public static final DateTimeG5Type INSTANCE = new DateTimeG5Type();

    private DateTimeG5Type() {
        super(QNames.create(StdBaseNs.STD, "DateTime", "ДатаВремя"), "DateTime");
    }

    /** The smallest date and time. */
    public static final LocalDateTime MIN_VALUE = LocalDateTime.of(1, 1, 1, 0, 0);

    @Override
    public Set<? extends IG5Type> getBaseTypes() {
        return G5TypeSet.typeSet(ObjectG5Type.INSTANCE, ComparableG5Type.INSTANCE.specialize(INSTANCE.asTypeSet()), PresentableG5Type.INSTANCE, FormattableG5Type.INSTANCE);
    }
}
