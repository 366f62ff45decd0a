/*
 * Represents an enumeration declared in a module. It keeps the enum's name, qualified names,
 * visibility, unique id and ordered items. On construction it binds each item to this type
 * together with that item's position.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5EnumType;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.IBslModuleType;

import java.util.List;

public final class ModuleEnumType extends G5EnumType implements IBslModuleType {

    private final Term ownName;
    private final QNames qNames;
    private final String uniqueId;
    private final List<? extends ModuleEnumItem> items;
    private final int defaultIndex;
    private final VisibilityScope visibilityScope;

    public ModuleEnumType(
            String ownName,
            QNames qNames,
            VisibilityScope visibilityScope,
            String uniqueId,
            List<ModuleEnumItem> items,
            int defaultIndex) {
        this.ownName = Term.term(ownName);
        this.qNames = qNames;
        this.visibilityScope = visibilityScope;
        this.uniqueId = uniqueId;
        this.items = items;
        this.defaultIndex = defaultIndex;
        // Items are bound in list order, so each item's index equals its position in items, which
        // is also the position that defaultIndex refers to.
        for (int i = 0; i < items.size(); ++i) {
            items.get(i).bind(this, i);
        }
    }

    public Term getOwnName() {
        return this.ownName;
    }

    public VisibilityScope getVisibilityScope() {
        return this.visibilityScope;
    }

    // A negative index means the enum has no default item.
    @Nullable
    public ModuleEnumItem getDefaultItem() {
        // A non-negative index must be below items.size(), otherwise List.get throws
        // IndexOutOfBoundsException.
        return defaultIndex < 0 ? null : this.items.get(defaultIndex);
    }

    public QNames getQNames() {
        return qNames;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public List<? extends ModuleEnumItem> getItems() {
        return this.items;
    }

    @Override
    @Nullable
    public Object getDefaultValue() {
        // The type's default value is its default item, so an enum with a negative defaultIndex
        // has a null default value.
        return this.getDefaultItem();
    }
}
