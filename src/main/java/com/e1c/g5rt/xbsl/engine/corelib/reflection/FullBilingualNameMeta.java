/*
 * Builds the compile-time description of the FullBilingualName script type once, as a singleton.
 * It declares two ToString overloads and the Namespace and Name properties, each typed as
 * BilingualString. The constructor fills immutable lists from static builders, and every getter
 * returns those same lists. FullBilingualNameMetaInvoker dispatches by position in these lists, so
 * their order fixes the runtime indexes.
 */
package com.e1c.g5rt.xbsl.engine.corelib.reflection;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.reflection.BilingualStringG5Type;
import com.e1c.g5rt.types.reflection.FullBilingualNameG5Type;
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
 * Compile-time metadata for the FullBilingualName type.
 */
public final class FullBilingualNameMeta extends  CompileMetaObjectBase {

    /**
     * Must precede INSTANCE in the text, because the constructor's builders read spec during
     * static initialisation and a later declaration would leave it null at that moment.
     */
    public static final G5TypeSpec spec = FullBilingualNameG5Type.INSTANCE;
    
    public static final FullBilingualNameMeta INSTANCE = new FullBilingualNameMeta(); 

    @Override
    public G5TypeSpec owner() {
        return spec;
    }

    private FullBilingualNameMeta() {
        this.methods = buildMethods();
        this.properties = buildProperties();
    }

    
    private final List<ICompileTimeMetaMethod> methods;
    
    /**
     * The overload order is the reverse of BilingualStringMeta's. Here entry 0 is ToString with
     * one language-variant parameter, routed to toStringVariant, and entry 1 is the parameterless
     * ToString, routed to asString. FullBilingualNameMetaInvoker.callMethodN relies on exactly
     * this order, so copying the list layout from the other type would swap the handlers.
     */
    private static List<ICompileTimeMetaMethod> buildMethods() {
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(2)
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
                com.e1c.g5rt.utils.common.Term.term("ToString", "ВСтроку"),
                ObjectG5Type.INSTANCE,
                G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }),
                Collections.emptySet()
            ))
            .build();
    }

    public List<? extends ICompileTimeMetaMethod> getMethods() {
        return this.methods;
    }


    private final List<ICompileTimeMetaProperty> properties;

    /**
     * Entry 0 (Namespace) and entry 1 (Name) map to getNamespace and getName in the invoker. Both
     * are declared with the BilingualString type, so scripts reach their English and Russian parts
     * through BilingualString's own properties.
     */
    private static List<ICompileTimeMetaProperty> buildProperties() {
        return ImmutableList.<ICompileTimeMetaProperty>builderWithExpectedSize(2)
            .add(CompileTimeMetaProperty.prop(
                spec,
                Term.term("Namespace", "ПространствоИмен"),
                null,
                G5TypeSet.typeSet(new IG5Type[] { BilingualStringG5Type.INSTANCE }),
                false,
                Collections.emptySet()))
            .add(CompileTimeMetaProperty.prop(
                spec,
                Term.term("Name", "Имя"),
                null,
                G5TypeSet.typeSet(new IG5Type[] { BilingualStringG5Type.INSTANCE }),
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
