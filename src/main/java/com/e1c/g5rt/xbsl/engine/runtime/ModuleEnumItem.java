package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.types.vals.IG5EnumItem;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.Term;

import java.io.Serializable;

/**
 * Item of an enum declared in a module. Its type and ordinal are set when the {@link ModuleEnumType}
 * that lists it is created.
 */
public final class ModuleEnumItem implements IG5EnumItem, Serializable {

    private static final long serialVersionUID = 1L;

    private final Term name;
    private ModuleEnumType type;
    /**
     * Stays -1, with a null type, until the ModuleEnumType that lists the item calls bind.
     */
    private int ordinal = -1;

    public ModuleEnumItem(Term name) {
        this.name = name;
    }

    void bind(ModuleEnumType type, int ordinal) {
        // A second call overwrites both values.
        this.type = type;
        this.ordinal = ordinal;
    }

    @Override
    public ModuleEnumType getG5Type() {
        return type;
    }

    @Override
    public Term getName() {
        return name;
    }

    @Override
    public int ordinal() {
        return ordinal;
    }

    @Override
    public String presentation(LangAlias lang) {
        return name.inLang(lang);
    }
}
