/* Small working replacement of the outside package com.e1c.g5rt.xbsl.mogen.rtlib (shared part of its compile-time members), written from the engine's calls. */
package com.e1c.g5rt.xbsl.mogen.rtlib;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.IParameterCollection;

/**
 * Owner, parameters and annotations of a built-in method or constructor. Parameter i has the types
 * {@code types[i]}, the names {@code names[i] = {English, Russian}} and the default {@code defaults[i]}
 * (null: required; {@code Skipped.INSTANCE}: optional without a value).
 */
abstract class CompileTimeParameters implements IParameterCollection {
    private final G5TypeSpec owner;
    private final Collection<?>[] types;
    private final String[][] names;
    private final Object[] defaults;
    private final Set<G5Annotation> annotations;

    CompileTimeParameters(G5TypeSpec owner, Collection<?>[] types, String[][] names, Object[] defaults,
        Set<G5Annotation> annotations) {
        this.owner = owner;
        this.types = types;
        this.names = names;
        this.defaults = defaults;
        this.annotations = annotations;
    }

    static final Collection<?>[] NO_TYPES = new Collection<?>[0];
    static final String[][] NO_NAMES = new String[0][];
    static final Object[] NO_DEFAULTS = new Object[0];

    @Override
    public G5TypeSpec owner() {
        return owner;
    }

    @Override
    public int getParametersCount() {
        return types.length;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public Collection getParameterTypes(int index) {
        return types[index];
    }

    @Override
    public boolean parameterHasDefaultValue(int index) {
        return defaults[index] != null;
    }

    @Override
    public Object getParameterDefaultValue(int index) {
        return defaults[index];
    }

    @Override
    public String getParameterName(int index, LangAlias alias) {
        return names[index][alias == LangAlias.English ? 0 : 1];
    }

    @Override
    public Set<G5Annotation> getAnnotations() {
        return annotations == null ? Collections.emptySet() : annotations;
    }
}
