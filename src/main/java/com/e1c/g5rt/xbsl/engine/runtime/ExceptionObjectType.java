/*
 * A BslObjectType whose base types are always ExceptionG5Type.typeSet(), not what the superclass
 * would report. Name, full name, visibility and documentation link are passed to the superclass
 * unchanged.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.ExceptionG5Type;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.xbsl.api.BslObjectType;

import java.util.Set;

/**
 * Тип исключения.
 *
 */
public class ExceptionObjectType extends BslObjectType {

    public ExceptionObjectType(String name, QNames fullName, VisibilityScope visibility, String docUrl) {
        super(name, fullName, visibility, docUrl);
    }

    @Override
    public Set<? extends IG5Type> getBaseTypes() {
        return ExceptionG5Type.typeSet();
    }
}
