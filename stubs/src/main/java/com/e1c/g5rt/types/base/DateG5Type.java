/* Small working replacement of the outside class com.e1c.g5rt.types.base.DateG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;
import org.threeten.bp.LocalDate;

import java.util.Set;

/**
 * The built-in type Date. Dates (org.threeten.bp.LocalDate).
 */
public final class DateG5Type extends G5TypeSpec {

    public static final DateG5Type INSTANCE = new DateG5Type();

    private DateG5Type() {
        super(QNames.create(StdBaseNs.STD, "Date", "Дата"), "Date");
    }

    /** The smallest date. */
    public static final LocalDate MIN_VALUE = LocalDate.of(1, 1, 1);

    @Override
    public Set<? extends IG5Type> getBaseTypes() {
        return G5TypeSet.typeSet(ObjectG5Type.INSTANCE, ComparableG5Type.INSTANCE.specialize(INSTANCE.asTypeSet()), PresentableG5Type.INSTANCE, FormattableG5Type.INSTANCE);
    }
}
