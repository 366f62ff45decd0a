/*
 * Compile-time description of the Chars type: eight methods that classify or convert a single
 * character, and four string constants for common control and space characters. Both lists are
 * built once into immutable lists when the INSTANCE singleton is created, and they are only read
 * after that. The compiler side reads them through the getters, and CharsMetaDemux derives its
 * runtime method list and constants from them. The order of entries in buildMetaMethods is the
 * order the demux switch relies on.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaConstant;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.e1c.g5rt.xbsl.mogen.rtlib.MetaConstant;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class CharsMetaObject extends CompileMetaObjectBase
{

    /**
     * Must stay declared above INSTANCE. Static fields initialize in textual order and the
     * constructor's builders read typeSpec, so swapping the two would pass null as the owner of
     * every method and constant.
     */
    public static final G5TypeSpec typeSpec = CharsG5Type.INSTANCE;

    public static final CharsMetaObject INSTANCE = new CharsMetaObject();

    private final List<IMetaConstant> metaConstants;
    /**
     * Kept in the builder's order, which matters because CharsMetaDemux lays out its switch cases
     * in this order.
     */
    private final List<ICompileTimeMetaMethod> metaMethods;

    /**
     * Runs once, during class initialization, since the only caller is the INSTANCE initializer.
     */
    private CharsMetaObject() {
        this.metaMethods = buildMetaMethods();
        this.metaConstants = buildMetaConstants();
    }

    /**
     * Each entry uses the same argument layout: the owner type, an English and Russian name pair,
     * null, and the return type set. Then come one type set per parameter, one name pair per
     * parameter, one default value per parameter (null here), one empty set per parameter, and a
     * final empty set. ByCode takes a Number and returns a String, GetCode does the reverse, and
     * the six Is* checks take a String and return a Boolean, so every method has exactly one
     * parameter.
     */
    private static List<ICompileTimeMetaMethod> buildMetaMethods() {
        // The expected size of 8 only presizes the builder and is not a limit; keeping it equal to
        // the entry count avoids regrowing the builder.
        return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(8)
                .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("ByCode", "ПоКоду"),
                        null,
                        G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }),
                        new Collection[] { G5TypeSet.typeSet(new IG5Type[] { NumberG5Type.INSTANCE }) },
                        new String[][] { { "Number", "Номер" } },
                        new Object[] { null },
                        new Set[] { Collections.emptySet() },
                        Collections.emptySet()))
                .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("GetCode", "ПолучитьКод"),
                        null,
                        G5TypeSet.typeSet(new IG5Type[] { NumberG5Type.INSTANCE }),
                        new Collection[] { G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }) },
                        new String[][] { { "Character", "Символ" } },
                        new Object[] { null },
                        new Set[] { Collections.emptySet() },
                        Collections.emptySet()))
                .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("IsDigit", "ЭтоЦифра"),
                        null,
                        G5TypeSet.typeSet(new IG5Type[] { BooleanG5Type.INSTANCE }),
                        new Collection[] { G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }) },
                        new String[][] { { "Character", "Символ" } },
                        new Object[] { null },
                        new Set[] { Collections.emptySet() },
                        Collections.emptySet()))
                .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("IsLetter", "ЭтоБуква"),
                        null,
                        G5TypeSet.typeSet(new IG5Type[] { BooleanG5Type.INSTANCE }),
                        new Collection[] { G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }) },
                        new String[][] { { "Character", "Символ" } },
                        new Object[] { null },
                        new Set[] { Collections.emptySet() },
                        Collections.emptySet()))
                .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("IsLetterOrDigit", "ЭтоБукваИлиЦифра"),
                        null,
                        G5TypeSet.typeSet(new IG5Type[] { BooleanG5Type.INSTANCE }),
                        new Collection[] { G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }) },
                        new String[][] { { "Character", "Символ" } },
                        new Object[] { null },
                        new Set[] { Collections.emptySet() },
                        Collections.emptySet()))
                .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("IsWhitespace", "ЭтоПробельный"),
                        null,
                        G5TypeSet.typeSet(new IG5Type[] { BooleanG5Type.INSTANCE }),
                        new Collection[] { G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }) },
                        new String[][] { { "Character", "Символ" } },
                        new Object[] { null },
                        new Set[] { Collections.emptySet() },
                        Collections.emptySet()))
                .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("IsUpperCase", "ЭтоВерхнийРегистр"),
                        null,
                        G5TypeSet.typeSet(new IG5Type[] { BooleanG5Type.INSTANCE }),
                        new Collection[] { G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }) },
                        new String[][] { { "Character", "Символ" } },
                        new Object[] { null },
                        new Set[] { Collections.emptySet() },
                        Collections.emptySet()))
                .add(CompileTimeMetaMethods.meth(typeSpec, Term.term("IsLowerCase", "ЭтоНижнийРегистр"),
                        null,
                        G5TypeSet.typeSet(new IG5Type[] { BooleanG5Type.INSTANCE }),
                        new Collection[] { G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }) },
                        new String[][] { { "Character", "Символ" } },
                        new Object[] { null },
                        new Set[] { Collections.emptySet() },
                        Collections.emptySet()))
                .build();
    }

    public List<? extends ICompileTimeMetaMethod> getMetaMethods() {
        return metaMethods;
    }

    /**
     * Four String constants, each holding one character written as a Java escape: newline, tab,
     * carriage return and the no-break space U+00A0. Their values are fixed when the class
     * initializes.
     */
    private static List<IMetaConstant> buildMetaConstants() {
        return ImmutableList.<IMetaConstant>builderWithExpectedSize(4)
                .add(MetaConstant.conzt(typeSpec, Term.term("NEW_LINE", "НОВАЯ_СТРОКА"),
                        G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }), "\n"))
                .add(MetaConstant.conzt(typeSpec, Term.term("TAB", "ТАБ"),
                        G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }), "\t"))
                .add(MetaConstant.conzt(typeSpec, Term.term("CARRIAGE_RETURN", "ВОЗВРАТ_КАРЕТКИ"),
                        G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }), "\r"))
                .add(MetaConstant.conzt(typeSpec, Term.term("NON_BREAKING_SPACE", "НЕРАЗРЫВНЫЙ_ПРОБЕЛ"),
                        G5TypeSet.typeSet(new IG5Type[] { StringG5Type.INSTANCE }), "\u00A0"))
                .build();
    }

    /**
     * Returns the same immutable list on every call, and CharsMetaDemux hands this list out
     * directly as its own constants.
     */
    @Override
    public List<? extends IMetaConstant> getMetaConstants() {
        return metaConstants;
    }

    @Override
    public G5TypeSpec owner() {
        return typeSpec;
    }

    /**
     * Permanent methods are simply all declared methods, since the list from getMetaMethods is
     * returned unchanged.
     */
    @Override
    public Collection getPermanentMetaMethods() {
        return getMetaMethods();
    }
}
