/*
 * Assembles small modules with the shared assembler base and runs their functions to check
 * function values: references to module methods, lambdas that capture an argument, references to
 * built-in methods bound to a value or taken from a type, and the errors raised by bad calls. The
 * constructor emits Twice and Dist first, so later lambdas and method references can point at
 * them. Where a test calls b.method directly, it then resets start to b.pc() so that the next
 * method begins after the one just declared. Each test emits all its methods before calling run by
 * name.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.base.ComparableG5Type;
import com.e1c.g5rt.types.base.EnumTypeG5Type;
import com.e1c.g5rt.types.base.FuncG5Type;
import com.e1c.g5rt.types.base.IterableG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;
import com.e1c.g5rt.types.enums.DayOfWeekG5Type;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.vals.IG5FuncVal;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.exceptions.DynamicExecutionException;
import com.e1c.g5rt.xbsl.api.exceptions.TypeCheckException;
import com.e1c.g5rt.xbsl.engine.ModuleAsm;
import com.e1c.g5rt.xbsl.engine.image.FlagPacker;
import com.e1c.g5rt.xbsl.engine.image.IndexedValues;
import com.e1c.g5rt.xbsl.engine.image.InstructionPacker;
import com.e1c.g5rt.xbsl.engine.image.MetaSignatures;
import com.e1c.g5rt.xbsl.engine.image.PackedIndex;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Function references, partial application and lambdas. */
class FunctionReferenceJobTest extends ModuleAsm {

    /** Module methods by index: 0 Twice(x), 1 Dist(x, c) with c captured by lambdas. */
    FunctionReferenceJobTest() {
        super("Calc");
        // Twice pushes parameter 0 and the literal 2 and multiplies, and fn makes the product the
        // result; for x = 7 this gives 14, as CallRef checks.
        local(0);
        lit(n("2"));
        op(MUL);
        fn("Twice", 0, "x");
        // function Dist(x, c): Number { return (x - c) * (x - c) }
        local(0);
        local(1);
        op(SUB);
        local(0);
        local(1);
        op(SUB);
        op(MUL);
        op(RET_VAL);
        op(RETURN);
        // Dist is declared with b.method rather than fn so that it gets Number as its declared
        // result type; the two-slot array holds no defaults for x and c.
        b.method("Dist", true, start, new String[] {"x", "c"}, new Object[2], 0, List.of(NumberG5Type.INSTANCE),
                Collections.emptyList());
        // Moves start past Dist so that the next method begins after it.
        start = b.pc();
    }

    /** Calls the function value pushed before the {@code argc} arguments (41 kind 5). */
    void callValue(int argc) {
        // The packed argument count, the flag and KIND_5 describe the call that INVOKE then makes;
        // the flag is true here, while the procedure call in
        // procedureReferenceIsCalledForItsEffect packs it false because its result is not used.
        op(FLAGS, InstructionPacker.pack(argc, true, InstructionPacker.KIND_5));
        op(INVOKE);
    }

    /** The signature a compiler gives a method of a built-in type. */
    MetaSignatures.MetaSignature signature(String name) {
        // The String type is the owner for the two lookups that use this overload, StartsWith and
        // ToUpperCase.
        return signature(StringG5Type.INSTANCE, name, false);
    }

    /** The same for a method of {@code owner}; {@code instanceFlag} marks a method called on the type value itself. */
    MetaSignatures.MetaSignature signature(G5TypeSpec owner, String name, boolean instanceFlag) {
        // Takes the first permanent meta method with that name, so an overloaded name gives
        // whichever one the iterator yields first; a name with no match makes next() throw.
        ICompileTimeMetaMethod method = BslOperations.getMetaObjectForType(process, owner).findPermanentMetaMethod(new Name(name))
                .iterator().next();
        return MetaSignatures.forMeta(method, instanceFlag);
    }

    /** function name(args) { return Twice(args) }: a reference to a module method, called. */
    void twiceRef(String name, String... params) {
        // Pushes a reference to module method 0, Twice.
        op(METHOD_REF, FlagPacker.packFlag(0, false));
        // Every parameter is passed on to Twice, so with two parameters Twice gets one argument
        // too many, which RefTwoArgs expects to fail.
        locals(params.length);
        callValue(params.length);
        fn(name, 0, params);
    }

    /** function name(x, c) { return (x2 => Dist(x2, c))(args) }: a lambda capturing c, called. */
    void distLambda(String name, int argc) {
        // The int array in the IndexedValues entry below names c's slot: 1 here, and 0 in
        // SortNear, where c is the only parameter.
        op(PARTIAL, 0);
        // Pushes x argc times as the lambda's arguments; with argc = 1, x = 1 and c = 4, the call
        // yields (1 - 4) * (1 - 4) = 9.
        for (int i = 0; i < argc; i++) {
            local(0);
        }
        callValue(argc);
        op(RET_VAL);
        op(RETURN);
        b.method(name, true, start, new String[] {"x", "c"}, new Object[2], 0, Collections.emptySet(),
                List.of(new IndexedValues(1, new int[] {1})));
        start = b.pc();
    }

    @Test
    void moduleSortsByKeyWithALambdaAndCallsReferences() {
        // function SortNear(c) { a = [1, 5, 3, 4]; a.SortBy(x => Dist(x, c)); return a }
        assign(1, true, () -> {
            // The four literals are pushed in order, and INIT_ARRAY with a count of 4 packs them
            // into the Number array [1, 5, 3, 4], which is stored in local 1.
            for (String item : new String[] {"1", "5", "3", "4"}) {
                lit(n(item));
            }
            literal(INIT_ARRAY, ArrayG5Type.INSTANCE.specialize(NumberG5Type.INSTANCE.asTypeSet()), 4);
        });
        // The receiver a is pushed before the lambda, so SortBy gets the lambda as its only
        // argument.
        local(1);
        op(PARTIAL, 0);
        // The result of SortBy is not kept, and local 1 is read again, so the array that is
        // returned is the same one that was sorted.
        call("SortBy", 1, false);
        local(1);
        op(RET_VAL);
        op(RETURN);
        b.method("SortNear", true, start, new String[] {"c"}, new Object[1], 1, Collections.emptySet(),
                List.of(new IndexedValues(1, new int[] {0})));
        start = b.pc();
        twiceRef("CallRef", "x");

        // With c = 4 the keys are 1→9, 5→1, 3→1 and 4→0, which gives 4 first, then 5 and 3 tied at
        // 1 in their original order, then 1.
        IG5ReadableArray<?> sorted = (IG5ReadableArray<?>) run("SortNear", n("4"));
        assertEquals(List.of(n("4"), n("5"), n("3"), n("1")), sorted.asCollection());
        assertEquals(n("14"), run("CallRef", n("7")));
    }

    @Test
    void referencesToBuiltInMethodsOfAValueAndOfAType() {
        // function StartsWithRef(s, prefix) { return s.StartsWith(prefix) } through a reference bound to s
        local(0);
        // VALUE_REF binds the reference to the string below it; its operand is the constant index
        // of the StartsWith signature shifted left by one, which leaves the low bit clear.
        op(VALUE_REF, b.constant(signature("StartsWith")) << 1);
        local(1);
        callValue(1);
        fn("StartsWithRef", 0, "s", "prefix");
        // function UpperRef(s) { return String.ToUpperCase(s) } through a reference to the type's method
        lit(StringG5Type.INSTANCE);
        opc(TYPE_REF, signature("ToUpperCase"));
        local(0);
        callValue(1);
        fn("UpperRef", 0, "s");

        assertEquals(true, run("StartsWithRef", "Hello", "He"));
        assertEquals("ABC", run("UpperRef", "abc"));
    }

    @Test
    void lambdaKeepsTheValuesItCaptured() {
        // Passes x = 1 and c = 4; the result Dist(1, 4) = 9 shows that the captured c reached
        // Dist.
        distLambda("Near", 1);
        assertEquals(n("9"), run("Near", n("1"), n("4")));
    }

    /** A function value's parameters are contravariant, and the members of an enum type return that enum. */
    @Test
    void functionTypesTakeWiderParametersAndTheOwnersTypeArguments() {
        // function SortCmp(x, y, z) { a = [x, y, z]; a.Sort(Comparable<Number>::CompareTo); return a }
        assign(3, true, () -> {
            // x, y and z are packed into a three-element Number array, which is stored in local 3.
            locals(3);
            literal(INIT_ARRAY, ArrayG5Type.INSTANCE.specialize(NumberG5Type.INSTANCE.asTypeSet()), 3);
        });
        local(3);
        // A CompareTo of Comparable<Number> is accepted by Sort on a Number array, which is the
        // widening of the parameter type that the test checks.
        lit(ComparableG5Type.INSTANCE.specialize(NumberG5Type.INSTANCE.asTypeSet()));
        opc(TYPE_REF, signature(ComparableG5Type.INSTANCE, "CompareTo", false));
        call("Sort", 1, false);
        local(3);
        fn("SortCmp", 1, "x", "y", "z");
        // function DayRef() { return EnumType<DayOfWeek>::ByName }
        lit(EnumTypeG5Type.INSTANCE.specialize(DayOfWeekG5Type.INSTANCE.asTypeSet()));
        // A true instanceFlag marks ByName as a method called on the enum type value; the function
        // value it returns is then expected to take a String and return DayOfWeek.
        opc(TYPE_REF, signature(EnumTypeG5Type.INSTANCE, "ByName", true));
        fn("DayRef", 0);

        // Sorting 2, 3 and 1 with CompareTo gives 1, 2, 3.
        IG5ReadableArray<?> sorted = (IG5ReadableArray<?>) run("SortCmp", n("2"), n("3"), n("1"));
        assertEquals(List.of(n("1"), n("2"), n("3")), sorted.asCollection());
        assertEquals(FuncG5Type.func(List.of(StringG5Type.INSTANCE.asTypeSet()), DayOfWeekG5Type.INSTANCE.asTypeSet()),
                ((IG5FuncVal) run("DayRef")).getG5Type());
    }

    @Test
    void callsWithWrongArgumentsEndInEngineErrors() {
        twiceRef("RefTwoArgs", "x", "y");
        // function CallNumber(x) { return x(x) }
        local(0);
        local(0);
        callValue(1);
        fn("CallNumber", 0, "x");
        // function StartsWithChecked(s, prefix) { return s.StartsWith(prefix) } with run-time checks
        local(0);
        op(VALUE_REF, b.constant(signature("StartsWith")) << 1);
        local(1);
        // This is the same call as in callValue, but CHECKED sits between FLAGS and INVOKE, so a
        // number given as the prefix raises TypeCheckException.
        op(FLAGS, InstructionPacker.pack(1, true, InstructionPacker.KIND_5));
        op(CHECKED);
        op(INVOKE);
        fn("StartsWithChecked", 0, "s", "prefix");

        assertEquals("Слишком много параметров.",
                assertThrows(DynamicExecutionException.class, () -> run("RefTwoArgs", n("1"), n("2"))).getMessage());
        assertEquals("Значение не является функциональным типом",
                assertThrows(DynamicExecutionException.class, () -> run("CallNumber", n("1"))).getMessage());
        assertEquals(true, run("StartsWithChecked", "Hello", "H"));
        assertThrows(TypeCheckException.class, () -> run("StartsWithChecked", "Hello", n("1")));
    }

    @Test
    void typeMethodReferenceWithATypeArgumentBoundInAdvance() {
        // FirstOrDefault has overloads, and the loop keeps the last one with exactly one
        // parameter; firstOrDefault stays null if there is none.
        ICompileTimeMetaMethod firstOrDefault = null;
        for (ICompileTimeMetaMethod m : BslOperations.getMetaObjectForType(process, IterableG5Type.INSTANCE)
                .findPermanentMetaMethod(new Name("FirstOrDefault"))) {
            firstOrDefault = m.getParametersCount() == 1 ? m : firstOrDefault;
        }
        G5GenType numbers = ArrayG5Type.INSTANCE.specialize(NumberG5Type.INSTANCE.asTypeSet());
        // function FirstOr(items, default) { return Iterable::FirstOrDefault<String>(items, default) }
        lit(StringG5Type.INSTANCE.asTypeSet());
        op(FUNC_ARGS, PackedIndex.pack(0, 1));
        lit(numbers);
        opc(TYPE_REF, MetaSignatures.forMeta(firstOrDefault, false));
        local(0);
        local(1);
        callValue(2);
        fn("FirstOr", 0, "items", "default");
        // function Items(n) { return n == 0 ? [] : [n] }
        local(0);
        lit(BigDecimal.ZERO);
        op(EQ);
        int nonEmpty = b.op(IF_FALSE, 0);
        literal(INIT_ARRAY, numbers, 0);
        op(RET_VAL);
        op(RETURN);
        // The jump target is only known at this point, so the placeholder operand 0 is patched to
        // the current pc.
        b.patch(nonEmpty, b.pc());
        local(0);
        literal(INIT_ARRAY, numbers, 1);
        fn("Items", 0, "n");

        // The empty array falls back to the default "none", and the array [7] gives its first
        // item, 7.
        assertEquals("none", run("FirstOr", run("Items", n("0")), "none"));
        assertEquals(n("7"), run("FirstOr", run("Items", n("7")), "none"));
    }

    @Test
    void procedureReferenceIsCalledForItsEffect() {
        // procedure Grow(items) { items.Add(1) }; function CallGrow(items) { p = Grow; p(items); return items.Size() }
        local(0);
        lit(BigDecimal.ONE);
        call("Add", 1, false);
        op(RETURN);
        // b.method returns the new method's index, which METHOD_REF reuses; the false argument
        // declares a procedure.
        int grow = b.method("Grow", false, start, new String[] {"items"}, new Object[1], 0, Collections.emptySet(),
                Collections.emptyList());
        start = b.pc();
        op(METHOD_REF, FlagPacker.packFlag(grow, false));
        local(0);
        op(FLAGS, InstructionPacker.pack(1, false, InstructionPacker.KIND_5));
        op(INVOKE);
        local(0);
        call("Size", 0);
        fn("CallGrow", 0, "items");
        // NewItems gives CallGrow a fresh empty array, so Size is 1 after the single Add.
        literal(INIT_ARRAY, ArrayG5Type.INSTANCE.specialize(NumberG5Type.INSTANCE.asTypeSet()), 0);
        fn("NewItems", 0);

        assertEquals(n("1"), run("CallGrow", run("NewItems")));
    }
}
