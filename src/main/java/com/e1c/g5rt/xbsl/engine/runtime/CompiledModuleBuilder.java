/*
 * Turns a compiled module image into a CompiledModule in one pass. It first converts every
 * compiled constant to its runtime value, then wraps each module variable and each function in a
 * meta object. The order in build matters, because variable meta constants read their values from
 * the converted constant array. The image and the literal loader must be non-null; the debug info
 * provider is passed through unchecked.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.utils.common.MutableBoolean;
import com.e1c.g5rt.xbsl.api.IDebugInfoProvider;
import com.e1c.g5rt.xbsl.api.ILiteralLoader;
import com.e1c.g5rt.xbsl.api.IMetaConstant;
import com.e1c.g5rt.xbsl.api.IMetaMethod;

import java8.util.Objects;

final class CompiledModuleBuilder {
    private final com.e1c.g5rt.xbsl.engine.image.CompiledModule image;
    private final IDebugInfoProvider debugInfoProvider;
    private final ILiteralLoader literalLoader;

    /**
     * Shared by modules without variables, so no empty array is allocated per module.
     */
    private static final IMetaConstant[] EMPTY_CONSTANTS = new IMetaConstant[0];

    CompiledModuleBuilder(com.e1c.g5rt.xbsl.engine.image.CompiledModule image, ILiteralLoader literalLoader,
            IDebugInfoProvider debugInfoProvider) {
        this.image = Objects.requireNonNull(image);
        this.literalLoader = Objects.requireNonNull(literalLoader);
        this.debugInfoProvider = debugInfoProvider;
    }

    CompiledModule build() {
        Object[] values = loadValues();
        IMetaConstant[] variables = createConstants(values);
        IMetaMethod[] methods = createMethods();
        return new CompiledModule(image, variables, methods, debugInfoProvider, values);
    }

    private Object[] loadValues() {
        // One slot per compiled constant; a slot stays null when the conversion reports through
        // canBeStored that its result may not be cached, and CompiledModule.loadLiteral then
        // converts that constant on each request.
        Object[] values = new Object[image.getConstantCount()];
        MutableBoolean canBeStored = new MutableBoolean(true);
        for (int i = 0; i < image.getConstantCount(); i++) {
            Object o = BslOperations.transformCompiledValueIntoRuntime(image.getConstant(i), literalLoader,
                    canBeStored);
            // only values reported as storable are cached
            if (canBeStored.getValue()) {
                values[i] = o;
            }
        }

        return values;
    }

    private IMetaConstant[] createConstants(Object[] values) {
        final int varsN = image.getVariableCount();
        if (varsN == 0) {
            return EMPTY_CONSTANTS;
        }
        final IMetaConstant[] res = new IMetaConstant[varsN];
        for (int i = 0; i < varsN; ++i) {
            res[i] = createConstant(image.getVariable(i), values);
        }
        return res;
    }

    private ModuleMetaConstant createConstant(com.e1c.g5rt.xbsl.engine.image.VariableInfo info, Object[] values) {
        final G5TypeSet ts = info.getTypes();
        // A variable's value is the constant at its slot; if that slot was not cached, the build
        // fails with IllegalStateException carrying the compiled value's text, so every module
        // variable needs a storable constant.
        Object value = values[info.getSlot()];
        if (value == null) {
            Object compiledValue = image.getConstant(info.getSlot());
            throw new IllegalStateException(compiledValue.toString());
        }
        return new ModuleMetaConstant(image.getTypeSpec(), info.getNames(), info.getVisibilityScope(), ts, value);
    }

    private IMetaMethod[] createMethods() {
        final int methodsN = image.getFunctionCount();
        // One meta method per function, in image order and including final ones, so function
        // indices match CompiledModule.getMetaMethod.
        final IMetaMethod[] res = new IMetaMethod[methodsN];
        for (int i = 0; i < methodsN; ++i) {
            res[i] = createMethod(image.getFunction(i));
        }
        return res;
    }

    private IMetaMethod createMethod(com.e1c.g5rt.xbsl.engine.image.CompiledMethod method) {
        return new ModuleMetaMethod(method);
    }

}
