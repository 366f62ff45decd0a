/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.proxy.CtToRtMetaMethodProxy, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api.proxy;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5TypeRef;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaMethod;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * A runtime method described by a compile-time method: everything but {@link #invoke} comes from
 * that description.
 *
 * @param <T> the type of the receiver the subclass works on
 */
public abstract class CtToRtMetaMethodProxy<T> implements IMetaMethod {

    private final ICompileTimeMetaMethod ct;

    protected CtToRtMetaMethodProxy(ICompileTimeMetaMethod ct) {
        this.ct = ct;
    }

    @Override
    public G5TypeSpec owner() {
        return ct.owner();
    }

    @Override
    public QNames getQNames() {
        return ct.getQNames();
    }

    @Override
    public VisibilityScope getVisibilityScope() {
        return ct.getVisibilityScope();
    }

    @Override
    public boolean hasReturnValue() {
        return ct.hasReturnValue();
    }

    @Override
    public Collection getReturnTypes() {
        return ct.getReturnTypes();
    }

    @Override
    public boolean isAbstract() {
        return ct.isAbstract();
    }

    @Override
    public boolean isOverride() {
        return ct.isOverride();
    }

    @Override
    public Set<G5Annotation> getAnnotations() {
        return ct.getAnnotations();
    }

    @Override
    public int getParametersCount() {
        return ct.getParametersCount();
    }

    @Override
    public Collection getParameterTypes(int index) {
        return ct.getParameterTypes(index);
    }

    @Override
    public boolean parameterHasDefaultValue(int index) {
        return ct.parameterHasDefaultValue(index);
    }

    @Override
    public Object getParameterDefaultValue(int index) {
        return ct.getParameterDefaultValue(index);
    }

    @Override
    public String getParameterName(int index, LangAlias alias) {
        return ct.getParameterName(index, alias);
    }

    @Override
    public int getParamIndex(String name) {
        return ct.getParamIndex(name);
    }

    @Override
    public boolean isGeneric() {
        return ct.isGeneric();
    }

    @Override
    public int genParamsCount() {
        return ct.genParamsCount();
    }

    @Override
    public Term genParamName(int index) {
        return ct.genParamName(index);
    }

    @Override
    public GenParamKind genParamKind(int index) {
        return ct.genParamKind(index);
    }

    @Override
    public Collection<? extends IG5TypeRef> genParamBounds(int index) {
        return ct.genParamBounds(index);
    }

    @Override
    public boolean checkBound(int index, List<G5TypeSet> genericArgs) {
        return ct.checkBound(index, genericArgs);
    }

    @Override
    public boolean checkBounds(List<G5TypeSet> genericArgs) {
        return ct.checkBounds(genericArgs);
    }
}
