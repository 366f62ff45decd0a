/*
 * Assembles small modules into the builder b and runs their functions by name through the
 * interpreter. The tests cover calls, recursion, loops and default parameters, number arithmetic
 * and comparison, conditional jumps, short-circuit logic, literals, procedures used as functions,
 * return types, module constants, owner state, argument counts, named arguments and constructors
 * given by signature. Each test emits all its methods first, then compares the results or the
 * exceptions, including messages and stack frames. Forward jumps are emitted with the placeholder
 * target 0 and patched once the target's pc is known.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5rt.types.base.DateTimeG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.RangeG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.IMeta;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.engine.ModuleAsm;
import com.e1c.g5rt.xbsl.engine.image.AnnotatedIndexes;
import com.e1c.g5rt.xbsl.engine.image.InstructionPacker;
import com.e1c.g5rt.xbsl.engine.image.MetaSignatures;
import com.e1c.g5rt.xbsl.engine.image.ObjectTypeImage;
import com.e1c.g5rt.xbsl.api.exceptions.ArithmeticBslException;
import com.e1c.g5rt.xbsl.api.exceptions.CompareException;
import com.e1c.g5rt.xbsl.api.exceptions.DynamicExecutionException;
import com.e1c.g5rt.xbsl.api.exceptions.TypeCheckException;
import example.ImageBuilder;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.threeten.bp.LocalDateTime;

/** A host runs a compiled module through the interpreter. */
class InterpreterJobTest extends ModuleAsm {

    InterpreterJobTest() {
        // All the methods are emitted by the tests themselves into the module Calc.
        super("Calc");
    }

    @Test
    void hostRunsModuleWithCallsRecursionLoopsAndDefaults() {
        // function Fact(n) { if n <= 1 return 1; return n * Fact(n - 1) }
        local(0);
        lit(BigDecimal.ONE);
        op(LE);
        int toElse = b.op(IF_FALSE, 0);
        lit(BigDecimal.ONE);
        op(RET_VAL);
        op(RETURN);
        b.patch(toElse, b.pc());
        local(0);
        local(0);
        lit(BigDecimal.ONE);
        op(SUB);
        // Calls module method 0, Fact itself, with one argument and keeps the result; Fact(5) = 5
        // * 4 * 3 * 2 * 1 = 120.
        call(0, 1, true);
        op(MUL);
        fn("Fact", 0, "n");
        // function Sum(n, step = 1) { total = 0; i = 1; while i <= n { total = total + i; i = i + step } return total }
        assign(2, true, () -> lit(BigDecimal.ZERO));
        assign(3, true, () -> lit(BigDecimal.ONE));
        // loop records the pc of the condition, so that JUMP re-tests it on every pass.
        int loop = b.op(LOCAL, 3);
        local(0);
        op(LE);
        int exit = b.op(IF_FALSE, 0);
        assign(2, false, () -> local(2).local(3).op(ADD));
        assign(3, false, () -> local(3).local(1).op(ADD));
        op(JUMP, loop);
        b.patch(exit, b.pc());
        local(2);
        op(RET_VAL);
        op(RETURN);
        // The defaults array gives step the value 1, so Sum(10) = 1 + ... + 10 = 55, while a step
        // of 2 gives 1 + 3 + 5 + 7 + 9 = 25.
        b.method("Sum", true, start, new String[] {"n", "step"}, new Object[] {null, BigDecimal.ONE}, 2,
                Collections.emptySet(), Collections.emptyList());
        start = b.pc();
        // function Report(n) { return "Fact=" + Fact(n) + ", Sum=" + Sum(n, 2) }
        lit("Fact=");
        local(0);
        call(0, 1, true);
        op(ADD);
        lit(", Sum=");
        op(ADD);
        local(0);
        lit(n("2"));
        call(1, 2, true);
        op(ADD);
        fn("Report", 0, "n");

        assertEquals(n("120"), run("Fact", n("5")));
        assertEquals(n("55"), run("Sum", n("10")));
        assertEquals(n("25"), run("Sum", n("10"), n("2")));
        assertEquals("Fact=720, Sum=9", run("Report", n("6")));
    }

    @Test
    void arithmeticFollowsTheNumberRules() {
        binary("Add", ADD);
        binary("Sub", SUB);
        binary("Mul", MUL);
        binary("Div", DIV);
        binary("Mod", MOD);
        binary("Pow", POW);
        local(0);
        op(NEG);
        fn("Neg", 0, "a");

        assertEquals(n("4.25"), run("Add", n("1.75"), n("2.5")));
        assertEquals(n("-0.75"), run("Sub", n("1.75"), n("2.5")));
        assertEquals(n("4.375"), run("Mul", n("1.75"), n("2.5")));
        // 27 digits past the dividend's scale, cut off rather than rounded
        assertEquals(n("0.6666666666666666666666666666"), run("Div", n("2.0"), n("3")));
        // The remainder keeps the dividend's sign, so -7 mod 3 is -1, not 2.
        assertEquals(n("-1"), run("Mod", n("-7"), n("3")));
        assertEquals(n("1024"), run("Pow", n("2"), n("10")));
        // A fractional exponent gives exactly the double square root as a BigDecimal.
        assertEquals(BigDecimal.valueOf(Math.sqrt(2)), run("Pow", n("2"), n("0.5")));
        assertEquals(n("-2.5"), run("Neg", n("2.5")));
        // A string on the left concatenates any right operand, but a number plus a string fails
        // the type check and a boolean fails as arithmetic.
        assertEquals("ab", run("Add", "a", "b"));
        assertEquals("n=12", run("Add", "n=", n("12")));
        assertThrows(TypeCheckException.class, () -> run("Add", n("1"), "a"));
        assertThrows(ArithmeticBslException.class, () -> run("Add", true, n("1")));
        assertThrows(TypeCheckException.class, () -> run("Neg", "a"));
    }

    @Test
    void divisionByZeroEndsInArithmeticError() {
        binary("Div", DIV);
        binary("Mod", MOD);
        ArithmeticBslException e = assertThrows(ArithmeticBslException.class, () -> run("Div", n("1"), n("0.00")));
        assertEquals("Деление на ноль.", e.getMessage());
        assertEquals(1, e.getExceptionStack().size());
        assertEquals("Пример::Calc.Div:1", e.getExceptionStack().get(0).toString());
        assertEquals("Деление на ноль.", assertThrows(ArithmeticBslException.class, () -> run("Mod", n("1"), n("0"))).getMessage());
    }

    @Test
    void comparisonsAndEquality() {
        binary("Eq", EQ);
        binary("Ne", NE);
        binary("Gt", GT);
        binary("Lt", LT);
        binary("Ge", GE);
        binary("Le", LE);
        local(0);
        local(1);
        // Because of CHECKED, a number compared with a string raises CompareException, whereas an
        // unchecked LT with Undefined raises TypeCheckException.
        op(CHECKED);
        op(LT);
        fn("LtChecked", 0, "a", "b");

        // Equality ignores scale, so 1.0 equals 1.00, while a number never equals the string "1";
        // 2 < 10 is compared as numbers.
        assertEquals(true, run("Eq", n("1.0"), n("1.00")));
        assertEquals(false, run("Ne", n("1.0"), n("1.00")));
        assertEquals(false, run("Eq", n("1"), "1"));
        assertEquals(false, run("Gt", n("2"), n("10")));
        assertEquals(true, run("Lt", n("2"), n("10")));
        assertEquals(true, run("Ge", n("2.0"), n("2")));
        assertEquals(false, run("Ge", n("1"), n("2")));
        assertEquals(true, run("Le", n("2"), n("2.00")));
        assertEquals(false, run("Le", n("3"), n("2")));
        assertThrows(TypeCheckException.class, () -> run("Lt", UndefinedG5Type.VALUE_INSTANCE, n("1")));
        assertThrows(CompareException.class, () -> run("LtChecked", n("1"), "a"));
    }

    @Test
    void jumpIfTrueLoopsAndJumpIfUndefinedSkips() {
        // function Steps(n) { s = 0; do { s = s + 1; n = n - 1 } while n > 0; return s }
        assign(1, true, () -> lit(BigDecimal.ZERO));
        // The body runs before the test, so Steps(0) still counts one pass, while Steps(3) counts
        // three.
        int loop = b.pc();
        assign(1, false, () -> local(1).lit(BigDecimal.ONE).op(ADD));
        assign(0, false, () -> local(0).lit(BigDecimal.ONE).op(SUB));
        local(0);
        lit(BigDecimal.ZERO);
        op(GT);
        // As the test name says, this opcode jumps back to loop while n > 0 is true.
        op(82, loop);
        local(1);
        fn("Steps", 1, "n");
        // function Len(s) { return s?.Length() }
        local(0);
        // When s is Undefined, this jump skips the Length call and leaves Undefined as the result;
        // its target is patched to just after the call.
        int skip = b.op(85, 0);
        call("Length", 0);
        b.patch(skip, b.pc());
        fn("Len", 0, "s");

        assertEquals(n("3"), run("Steps", n("3")));
        assertEquals(n("1"), run("Steps", n("0")));
        assertEquals(n("3"), run("Len", "abc"));
        assertEquals(UndefinedG5Type.VALUE_INSTANCE, run("Len", UndefinedG5Type.VALUE_INSTANCE));
    }

    @Test
    void notAndOrShortCircuit() {
        local(0);
        op(NOT);
        fn("Not", 0, "a");
        // a and 1 / b == 0: the right side runs only when a is true
        int and = b.pc();
        local(0);
        // AND jumps to the patched end when a is false, so 1 / b never runs; when a is true, the
        // division by 0 raises an error.
        int jumpAnd = b.op(AND, 0);
        lit(BigDecimal.ONE);
        local(1);
        op(DIV);
        lit(BigDecimal.ZERO);
        op(EQ);
        b.patch(jumpAnd, b.pc());
        fn("And", 0, "a", "b");
        // a or 1 / b == 0
        local(0);
        // OR skips the division when a is true, so it only fails when a is false.
        int jumpOr = b.op(OR, 0);
        lit(BigDecimal.ONE);
        local(1);
        op(DIV);
        lit(BigDecimal.ZERO);
        op(EQ);
        b.patch(jumpOr, b.pc());
        fn("Or", 0, "a", "b");

        assertEquals(false, run("Not", true));
        assertEquals(false, run("And", false, n("0")));
        assertThrows(ArithmeticBslException.class, () -> run("And", true, n("0")));
        assertEquals(true, run("Or", true, n("0")));
        assertThrows(ArithmeticBslException.class, () -> run("Or", false, n("0")));
        assertThrows(TypeCheckException.class, () -> run("Not", n("1")));
    }

    @Test
    void literalsAndTheValueOfAFunctionWithoutReturn() {
        lit(n("3.14"));
        fn("Number", 0);
        op(TRUE);
        fn("True", 0);
        op(FALSE);
        fn("False", 0);
        op(UNDEF);
        fn("Undefined", 0);
        // A function that ends with a bare RETURN yields Undefined.
        op(RETURN);
        b.function("NoReturn", start, 0);

        assertEquals(n("3.14"), run("Number"));
        assertEquals(true, run("True"));
        assertEquals(false, run("False"));
        assertEquals(UndefinedG5Type.VALUE_INSTANCE, run("Undefined"));
        assertEquals(UndefinedG5Type.VALUE_INSTANCE, run("NoReturn"));
    }

    @Test
    void procedureResultUsedAsValueEndsInEngineError() {
        op(RETURN);
        // Proc is declared a procedure, and running it directly returns null.
        b.method("Proc", false, start, new String[0], new Object[0], 0, Collections.emptySet(), Collections.emptyList());
        start = b.pc();
        // Calling the procedure without keeping a result works, but asking it for a value, as
        // UsesProc does, raises the error.
        call(0, 0, false);
        op(TRUE);
        fn("CallsProc", 0);
        call(0, 0, true);
        fn("UsesProc", 0);

        assertEquals(null, run("Proc"));
        assertEquals(true, run("CallsProc"));
        DynamicExecutionException e = assertThrows(DynamicExecutionException.class, () -> run("UsesProc"));
        assertEquals("Процедура вызвана как функция", e.getMessage());
    }

    @Test
    void wrongReturnTypeEndsInTypeCheckAtTheReturnLine() {
        b.line(1);
        lit("text");
        b.line(2);
        op(RET_VAL);
        b.line(3);
        op(RETURN);
        b.method("Number", true, start, new String[0], new Object[0], 0, List.of(NumberG5Type.INSTANCE), Collections.emptyList());
        start = b.pc();
        lit(n("1"));
        op(RET_VAL);
        op(RETURN);
        b.method("One", true, start, new String[0], new Object[0], 0, List.of(NumberG5Type.INSTANCE), Collections.emptyList());

        assertEquals(n("1"), run("One"));
        TypeCheckException e = assertThrows(TypeCheckException.class, () -> run("Number"));
        assertEquals("Пример::Calc.Number:2", e.getExceptionStack().get(0).toString());
    }

    @Test
    void moduleLevelVariablesAreConstantsOfTheModule() {
        // b.variable returns the literal index that LIT reads, so 10 * 0.2 = 2.0, keeping one
        // decimal place.
        int rate = b.variable("Rate", n("0.2"));
        // function Tax(x) { return x * Rate }
        local(0);
        op(LIT, rate);
        op(MUL);
        fn("Tax", 0, "x");

        assertEquals(n("2.0"), run("Tax", n("10")));
        // Rate appears as the module's single meta constant.
        ModuleMetaConstant constant = (ModuleMetaConstant) module.getMetaObject().getMetaConstants().iterator().next();
        assertEquals("Rate", constant.getQNames().getName(LangAlias.DEFAULT));
        assertEquals(n("0.2"), constant.getValue());
    }

    @Test
    void moduleStateIsReadAndWrittenThroughItsOwnerAcrossCalls() {
        BslStructureType state = new BslStructureType("Calc.State", QNames.create(ImageBuilder.NAMESPACE, "State"),
                VisibilityScope.values()[0], "");
        b.type(new ObjectTypeImage<>("State", state, new ObjectTypeImage.FieldDescriptor[] {
                new ObjectTypeImage.FieldDescriptor("Count", NumberG5Type.INSTANCE.asTypeSet(), true, BigDecimal.ZERO,
                        Collections.emptySet())}, new AnnotatedIndexes[0], Collections.emptySet()));
        // function NewState() { return new State() }
        create(state, 0);
        fn("NewState", 0);
        // function Bump(step) { this.Count = this.Count + step; return this.Count }
        opc(OWNER_REF, new Name("Count"));
        opc(OWNER_PROP, new Name("Count"));
        local(0);
        op(ADD);
        op(ASSIGN);
        opc(OWNER_PROP, new Name("Count"));
        fn("Bump", 0, "step");

        Object owner = run("NewState");
        IMetaMethod bump = module.getMetaObject().findPermanentMetaMethod(new Name("Bump")).iterator().next();
        // Both calls use a module instance for the same owner, so Count carries over from one to
        // the next: 0 + 2 = 2, then 2 + 3 = 5.
        assertEquals(n("2"), bump.invoke(module.getModuleInstance(owner), new Object[] {n("2")}, process));
        assertEquals(n("5"), bump.invoke(module.getModuleInstance(owner), new Object[] {n("3")}, process));
    }

    @Test
    void wrongArgumentCountEndsInEngineError() {
        binary("Add", ADD);
        assertEquals("Слишком много параметров.",
                assertThrows(DynamicExecutionException.class, () -> run("Add", n("1"), n("2"), n("3"))).getMessage());
        assertEquals("Недостаточно параметров.",
                assertThrows(DynamicExecutionException.class, () -> run("Add", n("1"))).getMessage());
    }

    @Test
    void namedArgumentsFillTheParametersTheyName() {
        // new DateTime(Millisecond = 7, Second = 30, Minute = 20, Hour = 10, Day = 15, Month = 5, Year = 2024):
        // named pairs between two Skipped markers (13), as many as the constructor's parameters
        String[] names = {"Millisecond", "Second", "Minute", "Hour", "Day", "Month", "Year"};
        int[] values = {7, 30, 20, 10, 15, 5, 2024};
        op(13);
        for (int i = 0; i < names.length; i++) {
            lit(names[i]);
            lit(new BigDecimal(values[i]));
        }
        op(13);
        create(DateTimeG5Type.INSTANCE, 16);
        fn("Named", 0);

        // Millisecond 7 shows up as 7,000,000 nanoseconds.
        assertEquals(LocalDateTime.of(2024, 5, 15, 10, 20, 30, 7_000_000), run("Named"));
    }

    @Test
    void constructorNamedByItsSignatureTakesTheTypeFromUnderTheArguments() {
        // function NewRange(a, b) { return new Range<Number>(a, b).ToString() }, the constructor given by its signature
        IMeta constructor = (IMeta) BslOperations.getMetaObjectForType(process, RangeG5Type.INSTANCE).getMetaConstructors()
                .iterator().next();
        // Range<Number> is pushed beneath both arguments, and NEW takes the type from there.
        lit(RangeG5Type.INSTANCE.specialize(NumberG5Type.INSTANCE.asTypeSet()));
        locals(2);
        op(FLAGS, InstructionPacker.pack(2, true, InstructionPacker.KIND_0));
        opc(NEW, MetaSignatures.forMeta(constructor, false));
        call("ToString", 0);
        fn("NewRange", 0, "a", "b");

        // The range from 1 to 5 prints as "1..5".
        assertEquals("1..5", run("NewRange", n("1"), n("5")));
    }
}
