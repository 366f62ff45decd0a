/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.exceptions.BuiltinExceptionsTypes, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api.exceptions;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QName;
import com.google.common.collect.ImmutableList;

import java.util.Collection;

/**
 * The built-in exception types and their lookup by name and by id.
 */
public final class BuiltinExceptionsTypes {

    public static final G5TypeSpec ILLEGAL_STATE_EXCEPTION = IllegalStateExceptionG5Type.INSTANCE;
    public static final G5TypeSpec ILLEGAL_ARGUMENT_EXCEPTION = IllegalArgumentExceptionG5Type.INSTANCE;
    public static final G5TypeSpec ILLEGAL_FORMAT_EXCEPTION = IllegalFormatExceptionG5Type.INSTANCE;
    public static final G5TypeSpec INDEX_OUT_OF_BOUNDS_EXCEPTION = IndexOutOfBoundsExceptionG5Type.INSTANCE;

    private static final ImmutableList<G5TypeSpec> ALL = ImmutableList.of(ILLEGAL_STATE_EXCEPTION,
            ILLEGAL_ARGUMENT_EXCEPTION, ILLEGAL_FORMAT_EXCEPTION, INDEX_OUT_OF_BOUNDS_EXCEPTION,
            NotSupportedExceptionG5Type.INSTANCE);

    public static Collection<? extends G5TypeSpec> getAllTypes() {
        return ALL;
    }

    /** The type of this name (a qualified name must match its namespace too), or null. */
    public static G5TypeSpec findType(Name name) {
        for (G5TypeSpec spec : ALL) {
            if (name instanceof QName ? spec.getQNames().hasQName((QName) name) : spec.getQNames().hasName(name.getName())) {
                return spec;
            }
        }
        return null;
    }

    public static G5TypeSpec findTypeByIdentifier(String id) {
        for (G5TypeSpec spec : ALL) {
            if (spec.getUniqueId().equals(id)) {
                return spec;
            }
        }
        return null;
    }
}
