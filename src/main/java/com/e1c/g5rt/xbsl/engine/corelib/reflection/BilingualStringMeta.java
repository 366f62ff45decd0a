/*
 * Builds the compile-time description of the BilingualString script type once, as a singleton. It
 * declares two ToString overloads, a Contains method and the English and Russian string
 * properties. The constructor fills immutable lists from static builders, and both the getters and
 * the permanent-meta accessors return those same lists. BilingualStringMetaInvoker takes these
 * lists and dispatches calls by position, so the order here fixes the runtime indexes.
 */
package com.e1c.g5rt.xbsl.engine.corelib.reflection;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.reflection.BilingualStringG5Type;
import com.e1c.g5rt.types.reflection.LanguageVariantG5Enum;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaProperty;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaProperty;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Compile-time metadata for the BilingualString type.
 */
public final class BilingualStringMeta extends CompileMetaObjectBase {

    /**
     * Must stay declared above INSTANCE, because static fields initialise in text order and the
     * constructor's builders read spec, which would still be null if INSTANCE came first.
     */
    public static final G5TypeSpec spec = BilingualStringG5Type.INSTANCE;
    
    public static final BilingualStringMeta INSTANCE = new BilingualStringMeta(); 

    @Override
    public G5TypeSpec owner() {
        return spec;
    }

    private BilingualStringMeta() {
        this.methods = buildMethods();
        this.properties = buildProperties();
    }

    private final List<ICompileTimeMetaMethod> methods;
    
    /**
     * The order is an index contract with BilingualStringMetaInvoker.callMethodN. Entry 0, the
     * parameterless ToString, goes to asString; entry 1, ToString with one language-variant
     * parameter, goes to toStringVariant; entry 2, Contains with one String parameter and a
     * Boolean result, goes to contains. Inserting or swapping entries would route script calls to
     * the wrong handler method.
     */
    private static List<ICompileTimeMetaMethod> buildMethods() {
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(3)
			.add(CompileTimeMetaMethods.meth(
					spec,
					com.e1c.g5rt.utils.common.Term.term("ToString", "ВСтроку"),
					ObjectG5Type.INSTANCE,
					G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }),
					Collections.emptySet()
			))
			.add(CompileTimeMetaMethods.meth(
					spec,
					com.e1c.g5rt.utils.common.Term.term("ToString", "ВСтроку"),
					null,
					G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }),
					new Collection[] { G5TypeSet.typeSet(new IG5Type[] { LanguageVariantG5Enum.English.getG5Type() }) },
					new String[][] { new String[] { "Variant", "Вариант" } },
					new Object[] { null },
					new Set[] { Collections.emptySet() },
					Collections.emptySet()
			))
			.add(CompileTimeMetaMethods.meth(
					spec,
					com.e1c.g5rt.utils.common.Term.term("Contains", "Содержит"),
					null,
					G5TypeSet.typeSet(new IG5Type[] { BooleanG5Type.INSTANCE }),
					new Collection[] { G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }) },
					new String[][] { new String[] { "Variant", "Вариант" } },
					new Object[] { null },
					new Set[] { Collections.emptySet() },
					Collections.emptySet()
			))
			.build();
    }

    public List<? extends ICompileTimeMetaMethod> getMethods() {
        return this.methods;
    }

    private final List<ICompileTimeMetaProperty> properties;

    private static List<ICompileTimeMetaProperty> buildProperties() {
        // Entry 0 (English) and entry 1 (Russian) match cases 0 and 1 of the invoker's
        // getPropertyN, which call getEnglish and getRussian; both are declared as String.
        return ImmutableList.<ICompileTimeMetaProperty>builderWithExpectedSize(2)
			.add(CompileTimeMetaProperty.prop(
					spec,
					Term.term("English", "Английский"),
					null,
					G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }),
					false,
					Collections.emptySet()))
			.add(CompileTimeMetaProperty.prop(
					spec,
					Term.term("Russian", "Русский"),
					null,
					G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }),
					false,
					Collections.emptySet()))
			.build();
    }

    public List<? extends ICompileTimeMetaProperty> getProperties() {
        return this.properties;
    }

    @Override
    public Collection getPermanentMetaProperties() {
        return getProperties();
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getMethods();
    }


}
