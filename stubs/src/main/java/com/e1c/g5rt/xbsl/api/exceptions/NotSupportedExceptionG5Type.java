/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.exceptions.NotSupportedExceptionG5Type, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api.exceptions;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.ExceptionG5Type;
import com.e1c.g5rt.types.base.StdBaseNs;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Set;

/**
 * The built-in exception type NotSupportedException, derived from Exception.
 */
public final class NotSupportedExceptionG5Type extends G5SimpleType {

    public static final NotSupportedExceptionG5Type INSTANCE = new NotSupportedExceptionG5Type();

    private NotSupportedExceptionG5Type() {
        super(QNames.create(StdBaseNs.STD, "NotSupportedException", "ИсключениеНеПоддерживается"), "NotSupportedException");
    }

    @Override
    public Set<? extends IG5Type> getBaseTypes() {
        return ExceptionG5Type.typeSet();
    }
}
