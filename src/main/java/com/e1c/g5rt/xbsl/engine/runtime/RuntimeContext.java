/*
 * Bundles the runtime pieces of a module in public fields assigned once in the constructor: the
 * map from module types to meta objects, the module's meta object, the context module adapter, an
 * extra meta object and a stack frame.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.xbsl.api.IBslModuleType;
import com.e1c.g5rt.xbsl.api.IMetaObject;
import com.e1c.g5rt.xbsl.api.IStackFrame;

import java.util.Map;

/**
 * Runtime-контекст модуля.
 *
 */
public final class RuntimeContext {
    /**
     * Declared as a raw Map, so readers lose the key and value types that the constructor
     * enforces.
     */
    public final Map moduleMap;
    public final IMetaObject moduleObject;
    public final ModuleInstanceAdapter contextModule;
    public final IMetaObject extraObject;
    public final IStackFrame stackFrame;

    public RuntimeContext(
        Map<IBslModuleType, IMetaObject> moduleMap, IMetaObject moduleObject, ModuleInstanceAdapter contextModule,
        IMetaObject extraObject, IStackFrame stackFrame)
    {
        this.moduleMap = moduleMap;
        this.moduleObject = moduleObject;
        this.contextModule = contextModule;
        this.extraObject = extraObject;
        this.stackFrame = stackFrame;
    }
}
