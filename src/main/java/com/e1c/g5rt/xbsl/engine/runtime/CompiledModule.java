/*
 * Holds a compiled module image together with the runtime tables that CompiledModuleBuilder builds
 * for it: meta constants for module variables, meta methods for functions, and the literal values
 * that could be cached. One instance is shared, and each getModuleInstance call wraps that same
 * module in a new ModuleContext with its own owner. The module meta object and the per-type object
 * meta objects are built lazily on first request, using double-checked locking on this, so each is
 * computed at most once after it succeeds. The builder's arrays are indexed in the image's
 * variable, function and constant order.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.xbsl.api.IBslModuleType;
import com.e1c.g5rt.xbsl.api.IBslObjectMetaObject;
import com.e1c.g5rt.xbsl.api.IDebugInfoProvider;
import com.e1c.g5rt.xbsl.api.ILiteralLoader;
import com.e1c.g5rt.xbsl.api.IMetaConstant;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaObject;
import com.e1c.g5rt.xbsl.api.ModuleName;
import com.e1c.g5rt.xbsl.engine.image.CompiledMethod;
import com.e1c.g5rt.xbsl.engine.image.ObjectTypeImage;
import com.e1c.g5rt.xbsl.engine.image.VariableInfo;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Compiled module.
 */
public class CompiledModule implements ModuleContext2 {

    /**
     * Source of all counts, names and compiled constants; the arrays below are indexed by its
     * variable, function and constant positions.
     */
    private final com.e1c.g5rt.xbsl.engine.image.CompiledModule image;
    private final IMetaConstant[] constants; // constants.length == image.getVariableCount()
    private final IMetaMethod[] methods; // methods.length == image.getFunctionCount
    private final IDebugInfoProvider debugInfoProvider;
    private final Object[] values; //values.length == image.getConstantCount()
    /**
     * Volatile so the double-checked reads see a fully built map; null until first requested.
     */
    private volatile Map<IBslModuleType, IBslObjectMetaObject> objectMetaObjects;
    /**
     * Same lazy scheme as above, for the module-level meta object.
     */
    private volatile ModuleMetaObject metaObject;

    /**
     * Builds all tables eagerly; fails with IllegalStateException if a module variable's constant
     * could not be cached.
     */
    public static CompiledModule create(com.e1c.g5rt.xbsl.engine.image.CompiledModule image,
            ILiteralLoader literalLoader,
            IDebugInfoProvider debugInfoProvider) {
        return new CompiledModuleBuilder(image, literalLoader, debugInfoProvider).build();
    }

    /**
     * Same as above, but uses ILiteralLoader.EMPTY to convert constants at build time.
     */
    public static CompiledModule create(com.e1c.g5rt.xbsl.engine.image.CompiledModule image,
            IDebugInfoProvider debugInfoProvider) {
        return new CompiledModuleBuilder(image, ILiteralLoader.EMPTY, debugInfoProvider).build();
    }

    protected CompiledModule(com.e1c.g5rt.xbsl.engine.image.CompiledModule image,
            IMetaConstant[] constants,
            IMetaMethod[] methods,
            IDebugInfoProvider debugInfoProvider,
            Object[] values) {
        this.image = image;
        this.constants = constants;
        this.methods = methods;
        this.debugInfoProvider = debugInfoProvider;
        this.values = values;
    }

    @Override
    public com.e1c.g5rt.xbsl.engine.image.CompiledModule getImage() {
        return image;
    }

    @Override
    public ModuleName getModuleName() {
        return image.getModuleName();
    }

    @Override
    public Map<IBslModuleType, IBslObjectMetaObject> getObjectsMetaObjects() {
        // Reads the volatile field once into a local, then rechecks it under the lock, so
        // concurrent first callers build the map only once; if building throws, the field stays
        // null and the next call tries again.
        Map<IBslModuleType, IBslObjectMetaObject> objects = objectMetaObjects;
        if (objects == null) {
            synchronized (this) {
                objects = objectMetaObjects;
                if (objects == null) {
                    objects = buildObjectMetaObjects();
                    objectMetaObjects = objects;
                }
            }
        }

        return objects;
    }

    /**
     * Uses the same double-checked scheme as getObjectsMetaObjects, for the module meta object.
     */
    public ModuleMetaObject getLazyMetaObject() {
        ModuleMetaObject mo = metaObject;
        if (mo == null) {
            synchronized (this) {
                mo = metaObject;
                if (mo == null) {
                    metaObject = mo = buildMetaObject();
                }
            }
        }

        return mo;
    }

    /**
     * Creates a new instance context on every call; the compiled tables are shared, and only the
     * owner (which may be null) belongs to the instance.
     */
    @Override
    public ModuleInstanceAdapter getModuleInstance(@Nullable Object owner) {
        return new ModuleContext(this, owner, debugInfoProvider);
    }

    /**
     * The index is the function's position in the image; an index outside 0..getFunctionCount()-1
     * throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public IMetaMethod getMetaMethod(int index) {
        return methods[index];
    }

    @Override
    public Object loadLiteral(int id, ILiteralLoader literalLoader) {
        // A non-null entry was converted and cached by the builder with the builder's loader, so
        // the loader passed here only affects uncached constants.
        Object rtValue = values[id];
        if (rtValue != null) {
            return rtValue;
        }

        // not cached at build time: convert the compiled value on each request
        return BslOperations.transformCompiledValueIntoRuntime(image.getConstant(id), literalLoader);
    }

    private Map<IBslModuleType, IBslObjectMetaObject> buildObjectMetaObjects() {
        // The map is sized for both types and aliases; when there are none of either, a shared
        // empty map is returned.
        int typesAndAliasesSize = image.getTypeCount() + image.getAliasCount();
        if (typesAndAliasesSize == 0) {
            return Collections.emptyMap();
        }

        Map<IBslModuleType, IBslObjectMetaObject> objects = new HashMap<>(typesAndAliasesSize);
        for (int i = 0; i < image.getTypeCount(); ++i) {
            ObjectTypeImage<?> objectTypeImage = image.getType(i);
            IBslObjectMetaObject metaObject = createObjectMetaObject(objectTypeImage);
            objects.put(objectTypeImage.getObjectType(), metaObject);
        }

        // aliases are registered without a meta object
        for (int i = 0; i < image.getAliasCount(); ++i) {
            // Aliases are put after types, so an alias whose runtime type equals a type key
            // replaces that meta object with null.
            objects.put(image.getAlias(i).getRuntime(), null);
        }

        // Read-only view, so callers cannot change the map that all threads share.
        return Collections.unmodifiableMap(objects);
    }

    private IBslObjectMetaObject createObjectMetaObject(ObjectTypeImage<?> imageTypeImage) {
        // Only exception and structure object types get meta objects: exceptions get an
        // ObjectMetaObject, and structures get one from StructureLayouts.
        if (imageTypeImage.getObjectType() instanceof ExceptionObjectType) {
            return new ObjectMetaObject(imageTypeImage);
        } else if (imageTypeImage.getObjectType() instanceof BslStructureType) {
            return StructureLayouts.createObject(imageTypeImage);
        }

        // Any other object type in the image makes the whole map build fail.
        throw new IllegalStateException();
    }

    private ModuleMetaObject buildMetaObject() {
        List<? extends ModuleMetaConstant> metaConstants;
        int varsCount = image.getVariableCount();
        // Variables whose info has hasFlagOne set are left out, and the rest keep image order; the
        // cast holds because the builder creates only ModuleMetaConstant entries.
        if (varsCount > 0) {
            List<ModuleMetaConstant> vars = new ArrayList<>(varsCount);
            for (int i = 0; i < varsCount; ++i) {
                VariableInfo var = image.getVariable(i);
                if (!var.hasFlagOne()) {
                    ModuleMetaConstant metaConstant = (ModuleMetaConstant) constants[i];
                    vars.add(metaConstant);
                }
            }

            metaConstants = Collections.unmodifiableList(vars);
        } else {
            metaConstants = Collections.emptyList();
        }

        // Final functions are excluded, and each remaining function goes to the static or the
        // permanent list by isStatic, keeping image order; for example, functions [final f, static
        // g, h] give static [g] and permanent [h].
        final int size = image.getFunctionCount();
        final ImmutableList.Builder<ModuleMetaMethod> permanent = ImmutableList.builder();
        final ImmutableList.Builder<ModuleMetaMethod> static_ = ImmutableList.builder();
        for (int i = 0; i < size; ++i) {
            final CompiledMethod mtdinfo = image.getFunction(i);
            if (mtdinfo.isFinal()) {
                continue;
            }
            if (mtdinfo.isStatic()) {
                static_.add((ModuleMetaMethod) methods[i]);
            } else {
                permanent.add((ModuleMetaMethod) methods[i]);
            }
        }
        // The owner is the image type spec, the same owner given to each ModuleMetaConstant.
        return new ModuleMetaObject(image.getTypeSpec(), metaConstants, permanent.build(), static_.build());
    }

    /**
     * Returns the lazily built module meta object through the IMetaObject type.
     */
    public IMetaObject getMetaObject() {
        return getLazyMetaObject();
    }

}
