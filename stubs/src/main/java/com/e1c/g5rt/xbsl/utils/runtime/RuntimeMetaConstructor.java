/* Small working replacement of the outside class com.e1c.g5rt.xbsl.utils.runtime.RuntimeMetaConstructor, written from the engine's calls. */
package com.e1c.g5rt.xbsl.utils.runtime;

import java.util.Collection;
import java.util.List;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.utils.compiletime.BslMetaParameter;

/**
 * Base of a hand-written runtime constructor; subclasses implement {@code invoke}.
 */
public abstract class RuntimeMetaConstructor implements IMetaConstructor {
    private final G5TypeSpec owner;
    private final List<BslMetaParameter> params;

    protected RuntimeMetaConstructor(G5TypeSpec owner, List<BslMetaParameter> params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public G5TypeSpec owner() {
        return owner;
    }

    @Override
    public int getParametersCount() {
        return params.size();
    }

    @Override
    @SuppressWarnings("rawtypes")
    public Collection getParameterTypes(int index) {
        return params.get(index).getTypes();
    }

    @Override
    public boolean parameterHasDefaultValue(int index) {
        return params.get(index).getDefaultValue() != null;
    }

    @Override
    public Object getParameterDefaultValue(int index) {
        return params.get(index).getDefaultValue().getDefaultValue();
    }

    @Override
    public String getParameterName(int index, LangAlias alias) {
        return params.get(index).getName().inLang(alias);
    }
}
