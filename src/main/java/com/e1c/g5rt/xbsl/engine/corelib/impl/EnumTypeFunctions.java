/*
 * Script operations on an enum type. One copies all of its items into a script array. The other
 * looks up an item by name and reports an unknown name as an illegal-argument error. The
 * Object-typed overrides cast to G5EnumType and delegate.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.types.G5EnumType;
import com.e1c.g5rt.types.collections.iface.IG5Array;
import com.e1c.g5rt.types.collections.impl.G5Array;
import com.e1c.g5rt.types.vals.IG5EnumItem;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.engine.corelib.EnumOperations2;

public class EnumTypeFunctions implements EnumOperations2 {

    public IG5Array copyItems(G5EnumType self) {
        // Passes the enum type itself along with its items to G5Array.copyItems.
        return G5Array.copyItems(self, self.getItems());
    }

    public IG5EnumItem getItemByName(G5EnumType self, String name) {
        // getByName gives null for an unknown name, and that case becomes an error naming the
        // requested name.
        var en = self.getByName(name);
        if (en != null) {
            return en;
        }
        throw new IllegalArgumentBslException(IMessageList.Messages.unknown_enum_item__0(name));
    }

    @Override
    public IG5EnumItem getItemByName(Object self, String name) {
        return getItemByName((G5EnumType) self, name);
    }

    @Override
    public IG5Array copyItems(Object self) {
        return copyItems((G5EnumType) self);
    }

}
