/*
 * Exposes one compiled function as a callable meta method. Every query delegates to the wrapped
 * CompiledMethod, and invoke runs its code in the given module instance and process.
 * CompiledModuleBuilder creates one per function, and all instances of the module share it.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.engine.image.CompiledMethod;

import java.util.Collection;
import java.util.Set;

public final class ModuleMetaMethod implements IMetaMethod {

    private final CompiledMethod imageMethod;

    /**
     * Package-private; CompiledModuleBuilder creates one per compiled function.
     */
    ModuleMetaMethod(CompiledMethod imageMethod) {
        this.imageMethod = imageMethod;
    }

    @Override
    public Object invoke(Object self, Object[] arguments, IBslProcess process) {
        // self must be a module instance, such as a ModuleContext from
        // CompiledModule.getModuleInstance, and process must be an AbstractBslProcess; other types
        // fail here with ClassCastException before any code runs.
        final AbstractBslProcess bslProcess = (AbstractBslProcess) process;
        final ModuleInstanceAdapter module = (ModuleInstanceAdapter) self;
        return ExecutionFrame.execute(module, imageMethod, arguments, bslProcess);
    }

    @Override
    public G5TypeSpec owner() {
        return imageMethod.owner();
    }

    public boolean isAbstract() {
        return imageMethod.isAbstract();
    }

    public boolean isOverride() {
        return imageMethod.isOverride();
    }

    @Override
    public boolean hasReturnValue() {
        return imageMethod.hasReturnValue();
    }

    public G5TypeSet getReturnTypeSet() {
        return imageMethod.getTypeSet();
    }

    @Override
    public int getParametersCount() {
        return imageMethod.getParametersCount();
    }

    @Override
    public boolean parameterHasDefaultValue(int index) {
        return imageMethod.parameterHasDefaultValue(index);
    }

    @Override
    public Object getParameterDefaultValue(int index) {
        return imageMethod.getParameterDefaultValue(index);
    }

    @Override
    public Collection<IG5Type> getParameterTypes(int index) {
        return imageMethod.getParameterTypes(index);
    }

    public Set<G5Annotation> getParameterAnnotations(int index) {
        return imageMethod.getParameterAnnotations(index);
    }

    @Override
    public String getParameterName(int index, LangAlias langAlias) {
        return imageMethod.getParameterName(index, langAlias);
    }

    @Override
    public QNames getQNames() {
        return imageMethod.getQNames();
    }

    public VisibilityScope getVisibilityScope() {
        return imageMethod.getVisibilityScope();
    }

    @Override
    public Set<G5Annotation> getAnnotations() {
        return imageMethod.getAnnotations();
    }

    public com.e1c.g5rt.xbsl.engine.image.CompiledMethod getImageMethod() {
        return imageMethod;
    }

    /**
     * Returns the G5TypeSet itself as a raw collection, so it is the same object that
     * getReturnTypeSet returns.
     */
    @Override
    public Collection getReturnTypes() {
        return getReturnTypeSet();
    }
}
