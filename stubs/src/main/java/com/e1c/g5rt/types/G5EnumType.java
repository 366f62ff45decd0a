/* Small working replacement of the outside class com.e1c.g5rt.types.G5EnumType, written from the engine's calls. */
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.base.EnumG5Type;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.IG5EnumItem;

import java.util.List;
import java.util.Set;

/**
 * The spec of an enumeration: its values are its items.
 */
public abstract class G5EnumType extends G5TypeSpec {

    protected G5EnumType() {
    }

    protected G5EnumType(QNames qNames, String uniqueId) {
        super(qNames, uniqueId);
    }

    public abstract List<? extends IG5EnumItem> getItems();

    /** The item with this name in either language, or null. */
    public IG5EnumItem getByName(String name) {
        for (IG5EnumItem item : getItems()) {
            if (item.getName().hasValue(name)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public Set<? extends IG5Type> getBaseTypes() {
        return EnumG5Type.INSTANCE.asTypeSet();
    }
}
