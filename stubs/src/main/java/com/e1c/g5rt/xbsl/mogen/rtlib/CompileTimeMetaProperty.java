/* Small working replacement of the outside class com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaProperty, written from the engine's calls. */
package com.e1c.g5rt.xbsl.mogen.rtlib;

import java.util.Collection;
import java.util.Set;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5TypeRef;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaProperty;

/**
 * Compile-time description of a built-in property: owner, name, types and whether it can be written.
 */
public final class CompileTimeMetaProperty implements ICompileTimeMetaProperty {
    private final G5TypeSpec owner;
    private final QNames names;
    private final Collection<? extends IG5TypeRef> types;
    private final boolean writable;
    private final Set<G5Annotation> annotations;

    private CompileTimeMetaProperty(G5TypeSpec owner, QNames names, Collection<? extends IG5TypeRef> types,
        boolean writable, Set<G5Annotation> annotations) {
        this.owner = owner;
        this.names = names;
        this.types = types;
        this.writable = writable;
        this.annotations = annotations;
    }

    @SuppressWarnings("unchecked")
    public static ICompileTimeMetaProperty prop(G5TypeSpec owner, Term name, G5TypeSpec base, Set<?> types,
        boolean writable, Set<?> annots) {
        return new CompileTimeMetaProperty(owner, QNames.create(owner.getQNames().getNamespace(), name.en(), name.ru()),
            (Collection<? extends IG5TypeRef>) types, writable, (Set<G5Annotation>) annots);
    }

    @Override
    public G5TypeSpec owner() {
        return owner;
    }

    @Override
    public QNames getQNames() {
        return names;
    }

    @Override
    public VisibilityScope getVisibilityScope() {
        return VisibilityScope.EVERYWHERE;
    }

    @Override
    public Collection<? extends IG5TypeRef> getTypes() {
        return types;
    }

    @Override
    public boolean isWriteable() {
        return writable;
    }

    @Override
    public Set<G5Annotation> getAnnotations() {
        return annotations;
    }

    @Override
    public String toString() {
        return names.toString();
    }
}
