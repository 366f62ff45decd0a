/* Small working replacement of the outside class com.e1c.g5rt.types.struct.layout.IStructureLayoutProvider, written from the engine's calls. */
package com.e1c.g5rt.types.struct.layout;

import com.e1c.g5rt.types.struct.IG5StructuralType;

/**
 * Gives the compile-time layouts of structure types.
 */
public interface IStructureLayoutProvider {
    /** The layout, or null when the type is not known. */
    IStructureLayout findLayout(IG5StructuralType type);
}
