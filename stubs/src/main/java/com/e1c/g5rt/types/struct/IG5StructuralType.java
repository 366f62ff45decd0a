/* Small working replacement of the outside class com.e1c.g5rt.types.struct.IG5StructuralType, written from the engine's calls. */
package com.e1c.g5rt.types.struct;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;

/**
 * A type whose values are structures (G5Structure); the fields come from its layout.
 */
public interface IG5StructuralType extends IG5Type {

    /** A structural type that carries its own layout. */
    interface SelfLayout extends IG5StructuralType {
        IStructureLayoutEx getLayout();
    }
}
