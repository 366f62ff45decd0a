/* Small working replacement of the outside class com.e1c.g5rt.types.base.TimeZoneG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Set;

/**
 * The built-in type TimeZone. Time zones (org.threeten.bp.ZoneId).
 */
public final class TimeZoneG5Type extends G5TypeSpec {

    public static final TimeZoneG5Type INSTANCE = new TimeZoneG5Type();

    private TimeZoneG5Type() {
        super(QNames.create(StdBaseNs.STD, "TimeZone", "ЧасовойПояс"), "TimeZone");
    }

    @Override
    public Set<? extends IG5Type> getBaseTypes() {
        return G5TypeSet.typeSet(ObjectG5Type.INSTANCE, PresentableG5Type.INSTANCE);
    }
}
