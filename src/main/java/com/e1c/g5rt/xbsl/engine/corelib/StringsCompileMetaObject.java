/*
 * Compile-time description of the Strings singleton type: three methods, Template, Join and
 * Repeat, each with a second name in Unicode escapes, parameter type sets, paired parameter names
 * and a String return type. The list is built once, when INSTANCE is created, and exposed as an
 * immutable list through getMethods and getPermanentMetaMethods. StringsMetaObject builds its
 * runtime methods from this list and its callMethodN cases 0, 1 and 2 forward to formatValues,
 * joinItems and repeatText, so the add calls have to stay in the order Template, Join, Repeat.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.IterableG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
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

public final class StringsCompileMetaObject extends CompileMetaObjectBase {

    /**
     * Must stay above INSTANCE: static fields initialize in textual order and the constructor
     * passes type into every meth call, so moving INSTANCE first would give those calls null.
     */
    public static final G5TypeSpec type = StringsSingletonType.INSTANCE;

    public static final StringsCompileMetaObject INSTANCE = new StringsCompileMetaObject();

    private final List<ICompileTimeMetaMethod> metaMethods;

    /**
     * Runs only for INSTANCE; the method list is built eagerly so later getMethods calls do no
     * work.
     */
    private StringsCompileMetaObject() {
        metaMethods = buildMetaMethods();
    }

    private static List<ICompileTimeMetaMethod> buildMetaMethods() {
        // Each meth call passes, in order: the owner type, a name pair, null, the return type set,
        // one type set per parameter, one name pair per parameter, one value per parameter, one
        // empty set per parameter and a final empty set. Template takes a String and an
        // Object-or-Undefined value; Join takes an iterable of Object-or-Undefined plus a String,
        // and its delimiter is the only parameter with a non-null value entry; Repeat takes a
        // String and a Number. The expected size of 3 only presizes the builder.
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(3).add(
                CompileTimeMetaMethods.meth(
                        type,
                        Term.term("Template", "\u0428\u0430\u0431\u043b\u043e\u043d"),
                        null,
                        G5TypeSet.typeSet(new IG5Type[] {StringG5Type.INSTANCE}),
                        new Collection[] {
                                G5TypeSet.typeSet(new IG5Type[] {StringG5Type.INSTANCE}),
                                G5TypeSet.typeSet(new IG5Type[] {ObjectG5Type.INSTANCE, UndefinedG5Type.INSTANCE})
                        },
                        new String[][] {
                                {"Template", "\u0428\u0430\u0431\u043b\u043e\u043d"},
                                {"Parameters", "\u041f\u0430\u0440\u0430\u043c\u0435\u0442\u0440\u044b"}
                        },
                        new Object[] {
                                null,
                                null
                        },
                        new Set[] {
                                Collections.emptySet(),
                                Collections.emptySet()
                        },
                        Collections.emptySet()
                )
        ).add(
                CompileTimeMetaMethods.meth(
                        type,
                        Term.term("Join", "\u0421\u043e\u0435\u0434\u0438\u043d\u0438\u0442\u044c"),
                        null,
                        G5TypeSet.typeSet(new IG5Type[] {StringG5Type.INSTANCE}),
                        new Collection[] {
                                G5TypeSet.typeSet(new IG5Type[] {IterableG5Type.INSTANCE.specialize(new Set[] {
                                        G5TypeSet.typeSet(new IG5Type[] {ObjectG5Type.INSTANCE, UndefinedG5Type.INSTANCE})
                                })}),
                                G5TypeSet.typeSet(new IG5Type[] {StringG5Type.INSTANCE})
                        },
                        new String[][] {
                                {"Parts", "\u0427\u0430\u0441\u0442\u0438"},
                                {"Delimiter", "\u0420\u0430\u0437\u0434\u0435\u043b\u0438\u0442\u0435\u043b\u044c"}
                        },
                        new Object[] {
                                null,
                                ""
                        },
                        new Set[] {
                                Collections.emptySet(),
                                Collections.emptySet()
                        },
                        Collections.emptySet()
                )
        ).add(
                CompileTimeMetaMethods.meth(
                        type,
                        Term.term("Repeat", "\u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u044c"),
                        null,
                        G5TypeSet.typeSet(new IG5Type[] {StringG5Type.INSTANCE}),
                        new Collection[] {
                                G5TypeSet.typeSet(new IG5Type[] {StringG5Type.INSTANCE}),
                                G5TypeSet.typeSet(new IG5Type[] {NumberG5Type.INSTANCE})
                        },
                        new String[][] {
                                {"String", "\u0421\u0442\u0440\u043e\u043a\u0430"},
                                {"Times", "\u041f\u043e\u0432\u0442\u043e\u0440\u0435\u043d\u0438\u044f"}
                        },
                        new Object[] {
                                null,
                                null
                        },
                        new Set[] {
                                Collections.emptySet(),
                                Collections.emptySet()
                        },
                        Collections.emptySet()
                )
        ).build();
    }

    /**
     * Returns the immutable list from buildMetaMethods; StringsMetaObject reads it to create its
     * runtime methods.
     */
    public List<? extends ICompileTimeMetaMethod> getMethods() {
        return metaMethods;
    }

    @Override
    public G5TypeSpec owner() {
        return type;
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getMethods();
    }

}
