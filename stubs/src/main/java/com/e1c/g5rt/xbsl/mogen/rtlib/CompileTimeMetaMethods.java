/* Small working replacement of the outside class com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods, written from the engine's calls. */
package com.e1c.g5rt.xbsl.mogen.rtlib;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;

/**
 * Factories of the compile-time descriptions of built-in methods. {@code owner} is the declaring type, or the
 * namespace of a global function; {@code base} is the type whose method this one overrides (null: an own method);
 * {@code ret} is null for a procedure.
 */
public final class CompileTimeMetaMethods {
    private static final Term[] NO_TYPE_PARAMS = new Term[0];

    public static ICompileTimeMetaMethod meth(G5TypeSpec owner, Term name, G5TypeSpec base, Set<?> annots) {
        return meth(owner, name, base, null, annots);
    }

    public static ICompileTimeMetaMethod meth(G5TypeSpec owner, Term name, G5TypeSpec base, Set<?> ret,
        Set<?> annots) {
        return meth(owner, name, base, ret, CompileTimeParameters.NO_TYPES, CompileTimeParameters.NO_NAMES,
            CompileTimeParameters.NO_DEFAULTS, null, annots);
    }

    public static ICompileTimeMetaMethod meth(G5TypeSpec owner, Term name, G5TypeSpec base, Set<?> ret,
        Collection<?>[] paramTypes, String[][] paramNames, Object[] defaults, Set<?>[] paramAnnots, Set<?> annots) {
        return meth(owner, name, base, ret, paramTypes, paramNames, defaults, paramAnnots, NO_TYPE_PARAMS, null,
            annots);
    }

    public static ICompileTimeMetaMethod meth(G5TypeSpec owner, Term name, G5TypeSpec base, Set<?> ret,
        Collection<?>[] paramTypes, String[][] paramNames, Object[] defaults, Set<?>[] paramAnnots,
        Term[] typeParams, Collection<?>[] typeParamBounds, Set<?> annots) {
        // An override keeps the qualified name of the method it overrides, in its base's namespace.
        return new Method(owner, QNames.create((base != null ? base : owner).getQNames().getNamespace(), name.en(), name.ru()), base, ret,
            paramTypes, paramNames, defaults, typeParams, typeParamBounds, annots);
    }

    public static ICompileTimeMetaMethod meth(NamespaceTerm ns, Term name, G5TypeSpec base, Set<?> ret,
        Collection<?>[] paramTypes, String[][] paramNames, Object[] defaults, Set<?>[] paramAnnots, Set<?> annots) {
        return meth(ns, name, base, ret, paramTypes, paramNames, defaults, paramAnnots, NO_TYPE_PARAMS, null, annots);
    }

    public static ICompileTimeMetaMethod meth(NamespaceTerm ns, Term name, G5TypeSpec base, Set<?> ret,
        Collection<?>[] paramTypes, String[][] paramNames, Object[] defaults, Set<?>[] paramAnnots,
        Term[] typeParams, Collection<?>[] typeParamBounds, Set<?> annots) {
        return new Method(null, QNames.create(ns, name.en(), name.ru()), base, ret, paramTypes, paramNames, defaults,
            typeParams, typeParamBounds, annots);
    }

    private static final class Method extends CompileTimeParameters implements ICompileTimeMetaMethod {
        private final QNames names;
        private final G5TypeSpec base;
        private final Set<?> returnTypes;
        private final Term[] typeParams;
        private final Collection<?>[] typeParamBounds;

        @SuppressWarnings("unchecked")
        Method(G5TypeSpec owner, QNames names, G5TypeSpec base, Set<?> returnTypes, Collection<?>[] paramTypes,
            String[][] paramNames, Object[] defaults, Term[] typeParams, Collection<?>[] typeParamBounds,
            Set<?> annots) {
            super(owner, paramTypes, paramNames, defaults, (Set) annots);
            this.names = names;
            this.base = base;
            this.returnTypes = returnTypes;
            this.typeParams = typeParams;
            this.typeParamBounds = typeParamBounds;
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
        public boolean hasReturnValue() {
            return returnTypes != null;
        }

        @Override
        @SuppressWarnings("rawtypes")
        public Collection getReturnTypes() {
            return returnTypes == null ? Collections.emptySet() : returnTypes;
        }

        @Override
        public boolean isOverride() {
            return base != null;
        }

        @Override
        public int genParamsCount() {
            return typeParams.length;
        }

        @Override
        public Term genParamName(int index) {
            return typeParams[index];
        }

        @Override
        public G5TypeSet genParamBounds(int index) {
            return (G5TypeSet) typeParamBounds[index];
        }

        @Override
        public String toString() {
            return names.toString();
        }
    }
}
