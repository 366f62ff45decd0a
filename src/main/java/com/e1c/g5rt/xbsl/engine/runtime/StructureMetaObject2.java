/*
 * Meta object for a structure type. The constructor hands the superclass a plain layout built from
 * the image. getStructureLayout answers with an extended layout that BslOperations derives from
 * the process's current stack frame, the owner type and the same image.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;
import com.e1c.g5rt.xbsl.api.BslObjectType;
import com.e1c.g5rt.xbsl.api.IBslObjectMetaObject;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.engine.image.ObjectTypeImage;

/**
 * Meta object of a structure type described by an object type image.
 */
public class StructureMetaObject2 extends StructureMetaObject implements IBslObjectMetaObject {

    private final BslStructureType structureType;
    private final ObjectTypeImage imageType;

    public StructureMetaObject2(BslStructureType type, ObjectTypeImage image) {
        super(type, StructureLayouts.buildLayout(image));
        this.structureType = type;
        this.imageType = image;
    }

    @Override
    protected IStructureLayoutEx getStructureLayout(IBslProcess process) {
        return BslOperations.getStructureLayout(
            process.getStackFrame(),
            (IG5StructuralType) owner(),
            imageType);
    }

    /**
     * Package-level access to the image the layouts are built from.
     */
    ObjectTypeImage getImage() {
        return imageType;
    }

    @Override
    public BslObjectType getObjectType() {
        return structureType;
    }
}
