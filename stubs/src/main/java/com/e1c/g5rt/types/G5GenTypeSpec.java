/* Small working replacement of the outside class com.e1c.g5rt.types.G5GenTypeSpec, written from the engine's calls. */
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.Term;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * The spec of a generic type (Array&lt;T&gt;, Map&lt;K, V&gt; ...); used as a type itself it is the raw type.
 */
public abstract class G5GenTypeSpec extends G5TypeSpec implements IGenericSpec {

    private final String[] params;

    protected G5GenTypeSpec(QNames qNames, String uniqueId, String... params) {
        super(qNames, uniqueId);
        this.params = params;
    }

    @Override
    public int genParamsCount() {
        return params.length;
    }

    @Override
    public Term genParamName(int index) {
        return Term.term(params[index]);
    }

    /**
     * Instantiates the type with one type set per parameter; missing ones are unknown (empty).
     */
    @SafeVarargs
    public final G5GenType specialize(Set<? extends IG5Type>... typeArgs) {
        List<G5TypeSet> args = new ArrayList<>(params.length);
        for (int i = 0; i < params.length; i++) {
            args.add(i < typeArgs.length ? G5TypeSet.typeSet(typeArgs[i]) : G5TypeSet.emptyTypeSet());
        }
        return new G5GenType(this, args);
    }

    /** The base types, written with this spec's type variables (see {@link G5TypeVariable}). */
    protected Collection<? extends IG5TypeRef> getGenericBaseTypes() {
        return ObjectG5Type.typeSet();
    }

    @Override
    public Set<? extends IG5Type> getBaseTypes() {
        return specialize().getBaseTypes();
    }
}
