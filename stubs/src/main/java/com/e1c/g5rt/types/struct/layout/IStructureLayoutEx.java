/* Small working replacement of the outside class com.e1c.g5rt.types.struct.layout.IStructureLayoutEx, written from the engine's calls. */
package com.e1c.g5rt.types.struct.layout;

import com.e1c.g5rt.types.utils.QNames;

import java.util.Collection;

/**
 * The runtime layout of a structure type: its fields also know their initial values.
 */
public interface IStructureLayoutEx extends IStructureLayout {

    @Override
    Collection<? extends Field> fields();

    /** The field with these names, or null. */
    Field getField(QNames names);

    /** A field of a runtime layout. */
    interface Field extends IStructureLayout.Field {
    }
}
