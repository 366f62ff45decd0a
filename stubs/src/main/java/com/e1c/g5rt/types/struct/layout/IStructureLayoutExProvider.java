/* Small working replacement of the outside class com.e1c.g5rt.types.struct.layout.IStructureLayoutExProvider, written from the engine's calls. */
package com.e1c.g5rt.types.struct.layout;

import com.e1c.g5rt.types.struct.IG5StructuralType;

/**
 * Gives the runtime layouts of structure types.
 */
public interface IStructureLayoutExProvider extends IStructureLayoutProvider {
    @Override
    IStructureLayoutEx findLayout(IG5StructuralType type);
}
