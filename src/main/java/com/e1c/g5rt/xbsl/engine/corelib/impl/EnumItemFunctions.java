/*
 * Script operations on enum items, delegating to IG5EnumItem for the ordinal, the owning enum
 * type, a localized presentation and the English name. The Object-typed overrides cast to
 * IG5EnumItem and call the typed versions. The class holds no state and is used through INSTANCE.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.types.G5EnumType;
import com.e1c.g5rt.types.vals.IG5EnumItem;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.engine.corelib.EnumOperations;

public final class EnumItemFunctions implements EnumOperations {

    public static final EnumItemFunctions INSTANCE = new EnumItemFunctions();

    public int ordinalOf(IG5EnumItem self) {
        return self.ordinal();
    }

    public G5EnumType getType(IG5EnumItem self) {
        return self.getG5Type();
    }

    public String presentationOf(IG5EnumItem self, IBslProcess process) {
        // The language comes from the process environment's default alias, so this result can
        // differ from toString.
        return self.presentation(process.getEnvironment().getDefaultAlias());
    }

    public String getEnglishName(IG5EnumItem self) {
        return self.getName().inLang(LangAlias.English);
    }

    @Override
    public String toString(Object self) {
        // toString is always the English name, whatever language the process uses.
        return getEnglishName((IG5EnumItem) self);
    }

    @Override
    public String presentationOf(Object self, IBslProcess process) {
        return presentationOf((IG5EnumItem) self, process);
    }

    @Override
    public G5EnumType getType(Object self) {
        return getType((IG5EnumItem) self);
    }

    @Override
    public int ordinalOf(Object self) {
        return ordinalOf((IG5EnumItem) self);
    }

}
