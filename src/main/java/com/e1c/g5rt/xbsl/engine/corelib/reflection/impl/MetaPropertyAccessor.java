/*
 * Implements property reflection over a MetaPropertyBinding: it reports a bound property's name,
 * types, writability and annotations, and reads or writes the property on a given object. The
 * Object-typed handler methods at the end cast their target to MetaPropertyBinding and delegate to
 * the typed methods above them. Reads and writes first confirm that the object is of the binding's
 * type or derives from it. Writes then check writability and the value's type before calling the
 * meta property.
 */
package com.e1c.g5rt.xbsl.engine.corelib.reflection.impl;

import com.e1c.g5rt.types.G5Types;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableSet;
import com.e1c.g5rt.types.collections.impl.G5ReadableSet;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalStateBslException;
import com.e1c.g5rt.xbsl.api.exceptions.ReflectionBslException;
import com.e1c.g5rt.xbsl.engine.corelib.reflection.MetaPropertyBinding;
import com.e1c.g5rt.xbsl.engine.corelib.reflection.PropertyMetaHandler;
import com.e1c.g5rt.xbsl.engine.corelib.reflection.ReflectionTypes;
import com.e1c.g5rt.xbsl.engine.runtime.BslOperations;
import com.e1c.g5rt.xbsl.engine.runtime.IMessageList;

public class MetaPropertyAccessor implements PropertyMetaHandler {
    /**
     * The language comes from the process environment's default alias, so the result depends on
     * the running environment.
     */
    public String defaultName(MetaPropertyBinding target, IBslProcess process) {
        return target.getName().inLang(process.getEnvironment().getDefaultAlias());
    }

    public Term termName(MetaPropertyBinding target) {
        return target.getName();
    }

    public IG5ReadableSet<IG5Type> types(MetaPropertyBinding target) {
        return target.getTypes();
    }

    public boolean readOnly(MetaPropertyBinding target) {
        return !target.getMetaProperty().isWriteable();
    }

    public IG5ReadableSet<G5Annotation> annotations(MetaPropertyBinding target) {
        // The meta property's annotations are wrapped into a readable set typed with the shared
        // annotation set type.
        return G5ReadableSet.wrap(ReflectionTypes.ANNOTATION_SET_TYPE, target.getMetaProperty().getAnnotations());
    }

    public Object getValue(MetaPropertyBinding target, Object self, IBslProcess process) {
        this.checkOwner(target, self);
        return target.getMetaProperty().get(self, process);
    }

    /**
     * Checks run in a fixed order: owner, then writability, then the value's type against the
     * binding's resolved types. The property is set only after all of them pass, and any exception
     * from that set is rethrown as ReflectionBslException.
     */
    public void setValue(MetaPropertyBinding target, Object self, Object value, IBslProcess process) {
        this.checkOwner(target, self);
        IMetaProperty property = target.getMetaProperty();
        LangAlias defaultAlias = process.getEnvironment().getDefaultAlias();
        if (!property.isWriteable())
            throw new ReflectionBslException(IMessageList.Messages.property__01__not_writable(
                    target.getType().getSignature(defaultAlias),
                    property.getQNames().getName(defaultAlias)
            ));
        if (!BslOperations.checkObjectType(value, target.resolveTypes(), process.getEnvironment())) {
            throw new ReflectionBslException(IMessageList.Messages.type__1__is_incompatible_with__0(
                    target.resolveTypes().getSignature(defaultAlias),
                    BslOperations.getObjectType(process, value).getSignature(defaultAlias)
            ));
        }
        try {
            target.getMetaProperty().set(self, value, process);
        } catch (Exception e) {
            throw new ReflectionBslException(e);
        }
    }

    /**
     * An object without a G5 type fails with IllegalStateBslException. An object is accepted when
     * the binding's type is among its base types or equals its own type; otherwise
     * IllegalArgumentBslException is thrown.
     */
    private void checkOwner(MetaPropertyBinding instance, Object object) {
        IG5Type type = G5Types.tryGetTypeFromObject(object);
        if (type == null)
            throw new IllegalStateBslException();
        IG5Type targetType = instance.getType();
        //noinspection SuspiciousMethodCalls
        if (type.getBaseTypes().contains(targetType))
            return;
        if (instance.getType().equals(type))
            return;
        throw new IllegalArgumentBslException();
    }

    public String englishName(MetaPropertyBinding target) {
        return target.getName().en();
    }

    /**
     * Always returns the English name, unlike getPresentation, which uses the environment's
     * default alias.
     */
    @Override
    public String toString(Object target) {
        return this.englishName((MetaPropertyBinding) target);
    }

    /**
     * These overrides cast the target without a check, so a target that is not a
     * MetaPropertyBinding ends in ClassCastException.
     */
    @Override
    public void setValue(Object target, Object self, Object value, IBslProcess process) {
        this.setValue((MetaPropertyBinding) target, self, value, process);
    }

    @Override
    public Object getValue(Object target, Object self, IBslProcess process) {
        return this.getValue((MetaPropertyBinding) target, self, process);
    }

    @Override
    public IG5ReadableSet getAnnotations(Object target) {
        return this.annotations((MetaPropertyBinding) target);
    }

    @Override
    public boolean isReadOnly(Object target) {
        return this.readOnly((MetaPropertyBinding) target);
    }

    @Override
    public IG5ReadableSet getTypes(Object target) {
        return this.types((MetaPropertyBinding) target);
    }

    @Override
    public Term getName(Object target) {
        return this.termName((MetaPropertyBinding) target);
    }

    @Override
    public String getPresentation(Object target, IBslProcess process) {
        return this.defaultName((MetaPropertyBinding) target, process);
    }
}
