/*
 * Implements the base Object-type operations for scripts: type lookup, presentation, string value
 * and debug text, mostly by delegating to BslOperations and the process environment. Debug text
 * depends on whether the value's type overrides the toString meta-method. Without an override the
 * formatted type name is written; with one, the override is invoked. A single INSTANCE is used
 * because the constructor is private.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.types.G5TypesFormatter;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.engine.corelib.ObjectCompileMetaObject;
import com.e1c.g5rt.xbsl.engine.corelib.ObjectOperations;
import com.e1c.g5rt.xbsl.engine.runtime.BslOperations;
import com.e1c.g5rt.xbsl.engine.runtime.MetaMethodResolver;

/**
 * <b>Object</b> type functions.
 */
public final class ObjectConverter implements ObjectOperations<Object> {

    public static final ObjectConverter INSTANCE = new ObjectConverter();

    private ObjectConverter() {
    }

    @Override
    public IG5Type getTypeOf(Object value, IBslProcess currentProcess) {
        return BslOperations.getObjectType(currentProcess.getEnvironment(), value);
    }

    @Override
    public String getPresentation(Object value, IBslProcess currentProcess) {
        // The presentation is the type signature in English whatever the process language, and it
        // does not show the value's contents.
        return currentProcess.getEnvironment().getType(value).getSignature(LangAlias.English);
    }

    @Override
    public String getStringValue(Object value, IBslProcess currentProcess) {
        return BslOperations.toString(currentProcess, value);
    }

    @Override
    public void appendDebugString(Object value, IDebugStringBuilder builder, IBslProcess currentProcess) {
        final IG5Type ty = BslOperations.getObjectType(currentProcess, value);
        // Resolves the toString method that the value's type would use, looking it up against the
        // meta object for the type's spec.
        final IMetaMethod method = MetaMethodResolver.toMetaMethod(ty,
                BslOperations.getMetaObjectForType(currentProcess, ty.getSpec()),
                ObjectCompileMetaObject.toStringMethod);

        // An owner equal to the base Object type means there is no override. In that case the type
        // name is formatted in the builder's language, with all imported namespaces visible at
        // equal priority.
        if (method.owner() == ObjectG5Type.INSTANCE) { // метод не переопределён
            builder.append(G5TypesFormatter.formatUnambiguous(ty, builder.getAlias(),
                    INamespaceContext.allImportedVisibleSamePriority(), currentProcess.getEnvironment()));
        } else {
            // Otherwise the override is called with no arguments, and its result is cast to
            // String.
            builder.append((String)method.invoke(value, BslOperations.EMPTY_PARAMS, currentProcess));
        }
    }

}
