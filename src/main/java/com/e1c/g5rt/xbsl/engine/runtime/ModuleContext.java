/*
 * Per-instance view of a shared CompiledModule: it pairs the module with an optional owner object
 * and a debug info provider. It answers both getInnerModule and getModule with that same compiled
 * module. The module reference is required, and the owner may be null.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.xbsl.api.IDebugInfoProvider;
import com.e1c.g5rt.xbsl.api.IModuleInterface;

import java8.util.Objects;

/** Module Instance state and interface. To be used by engine internally, not for client code. */
final class ModuleContext implements ModuleInstanceAdapter
{
    private final CompiledModule module;
    private final Object owner;
    private final IDebugInfoProvider debugInfoProvider;


    ModuleContext(CompiledModule m, @Nullable Object owner, IDebugInfoProvider debugInfoProvider) {
        this.module = Objects.requireNonNull(m);
        this.owner = owner;
        this.debugInfoProvider = debugInfoProvider;
    }


    public CompiledModule getCompiledModule() { return module; }

    @Override
    @Nullable
    public Object getOwner() { return owner; }

    /**
     * Prints as the module's name, so separate instances of one module print identically.
     */
    @Override
    public String toString()
    {
        return module.getModuleName().toString();
    }

    @Override
    public IDebugInfoProvider getDebugInfoProvider() {
        return debugInfoProvider;
    }

    @Override
    public ModuleContext2 getInnerModule() {
        return getCompiledModule();
    }

    @Override
    public IModuleInterface getModule() {
        return getCompiledModule();
    }
}
