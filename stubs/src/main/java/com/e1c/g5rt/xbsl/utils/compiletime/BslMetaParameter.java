/* Small working replacement of the outside class com.e1c.g5rt.xbsl.utils.compiletime.BslMetaParameter, written from the engine's calls. */
package com.e1c.g5rt.xbsl.utils.compiletime;

import java.util.Collection;
import java.util.Set;

import com.e1c.g5rt.types.IG5TypeRef;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.Skipped;

/**
 * One parameter of a hand-written runtime constructor: name, types and default value (none: required).
 */
public class BslMetaParameter {
    /** Supplies the default value of an optional parameter. */
    public interface IDefaultValueGetter {
        /** The default is {@link Skipped#INSTANCE}: the callee applies its own initializer. */
        IDefaultValueGetter DEF_SKIPPED = () -> Skipped.INSTANCE;

        Object getDefaultValue();
    }

    private final Term name;
    private final IDefaultValueGetter defaultValue;
    private final Collection<? extends IG5TypeRef> types;

    private BslMetaParameter(Term name, IDefaultValueGetter defaultValue, Collection<? extends IG5TypeRef> types) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.types = types;
    }

    /** A required parameter. */
    public static BslMetaParameter param(Term name, Collection<? extends IG5TypeRef> types, Set<G5Annotation> annots) {
        return new BslMetaParameter(name, null, types);
    }

    /** A parameter with the given default, required if {@code defaultValue} is null. */
    public static BslMetaParameter param(Term name, IDefaultValueGetter defaultValue,
        Collection<? extends IG5TypeRef> types, Set<G5Annotation> annots) {
        return new BslMetaParameter(name, defaultValue, types);
    }

    public Term getName() {
        return name;
    }

    public Collection<? extends IG5TypeRef> getTypes() {
        return types;
    }

    public IDefaultValueGetter getDefaultValue() {
        return defaultValue;
    }
}
