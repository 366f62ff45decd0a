/*
 * Describes the match type to the compiler through five permanent methods, built once into an
 * immutable list when the shared instance is created. Index and Length return Number and Value
 * returns String. Group appears twice, overloaded on a Number group number or a String group name,
 * and each overload returns String or Undefined. MatchDemux.callMethodN numbers its cases in this
 * list's order.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.MatchG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class MatchMeta extends CompileMetaObjectBase {

    /**
     * type must stay above instance: static fields initialize in source order, and buildMethods,
     * run from instance's field initializer, reads type.
     */
    public static final G5TypeSpec type                    = MatchG5Type.INSTANCE;
    public static final MatchMeta  instance                = new MatchMeta();
    private final List<ICompileTimeMetaMethod> permanentMethods = buildMethods();

    private MatchMeta() {
    }

    private static List<ICompileTimeMetaMethod> buildMethods() {
        // Both Group entries share one name pair and differ only in the type and name of their
        // single parameter. The order Index, Length, Value, Group by number, Group by name matches
        // cases 0 to 4 in MatchDemux, where the group number is also passed through the
        // non-negative validator.
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(5)
            .add(CompileTimeMetaMethods.meth(type, Term.term("Index", "Индекс"), null,
                G5TypeSet.typeSet(new IG5Type[] {NumberG5Type.INSTANCE}), 
                Collections.emptySet()))
            .add(CompileTimeMetaMethods.meth(type, Term.term("Length", "Длина"), null,
                G5TypeSet.typeSet(new IG5Type[] {NumberG5Type.INSTANCE}), 
                Collections.emptySet()))
            .add(CompileTimeMetaMethods.meth(type, Term.term("Value", "Значение"), null,
                G5TypeSet.typeSet(new IG5Type[] {StringG5Type.INSTANCE}), 
                Collections.emptySet()))
            .add(CompileTimeMetaMethods.meth(type, Term.term("Group", "Группа"), null,
                G5TypeSet.typeSet(new IG5Type[] {StringG5Type.INSTANCE, UndefinedG5Type.INSTANCE}), 
                new Collection[] {
                    G5TypeSet.typeSet(new IG5Type[] {NumberG5Type.INSTANCE}),
                },
                new String[][] {
                    { "GroupNumber", "НомерГруппы" },
                }, 
                new Object[] {
                    null,
                }, 
                new Set[] {
                    Collections.emptySet(),
                }, 
                Collections.emptySet()))
            .add(CompileTimeMetaMethods.meth(type, Term.term("Group", "Группа"), null,
                G5TypeSet.typeSet(new IG5Type[] {StringG5Type.INSTANCE, UndefinedG5Type.INSTANCE}), 
                new Collection[] {
                    G5TypeSet.typeSet(new IG5Type[] {StringG5Type.INSTANCE}),
                },
                new String[][] {
                    { "GroupName", "ИмяГруппы" },
                }, 
                new Object[] {
                    null,
                }, 
                new Set[] {
                    Collections.emptySet(),
                }, 
                Collections.emptySet()))
            .build();
    }

    public List<? extends ICompileTimeMetaMethod> getPermanentMethods() {
        return permanentMethods;
    }

    @Override
    public G5TypeSpec owner() {
        return type;
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getPermanentMethods();
    }

}
