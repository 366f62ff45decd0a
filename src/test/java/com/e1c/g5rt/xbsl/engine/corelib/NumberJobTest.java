/*
 * Checks the engine's number, boolean and random-generator library, its global math functions and
 * the Undefined and Null values. It builds small modules or one-off expressions and compares their
 * results with values Java computes the same way. The class is itself a ModuleAsm named "Jobs", so
 * its eval, method, global and checkedMethod helpers run against it, while the first test
 * assembles its own module and calls its functions by name with run. Expected numbers are
 * BigDecimal values from n, and BigDecimal equality counts scale, so 5.0 and 5 differ in these
 * asserts.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.NullG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.enums.RoundingModeEnum;
import com.e1c.g5rt.xbsl.api.exceptions.ArithmeticBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalFormatBslException;
import com.e1c.g5rt.xbsl.api.exceptions.TypeCheckException;
import com.e1c.g5rt.xbsl.engine.ModuleAsm;
import java.math.BigDecimal;
import java.util.Random;
import java.util.function.DoubleUnaryOperator;
import org.junit.jupiter.api.Test;

/** Booleans and numbers, the global math functions, random generators, undefined, null and objects. */
class NumberJobTest extends ModuleAsm {

    /**
     * These are the value instances, not the types: GetType on them returns
     * UndefinedG5Type.INSTANCE and NullG5Type.INSTANCE, as the presentation test checks.
     */
    private static final Object UNDEFINED = UndefinedG5Type.VALUE_INSTANCE;
    private static final Object NULL = NullG5Type.NullValue.INSTANCE;

    /**
     * The test doubles as a module named "Jobs", in which the inherited helpers compile and run
     * their snippets.
     */
    NumberJobTest() {
        super("Jobs");
    }

    /** A generator made from the seed in the module's local 1 (function parameter 0). */
    private static void seeded(ModuleAsm a) {
        // Builds a RandomGenerator from local 0 and stores it into local 1, so a body emitted
        // after this call can read the generator from local 1, as Dice does.
        a.assign(1, true, () -> a.local(0).create(RandomGeneratorType.instance, 1));
    }

    @Test
    void moduleParsesRoundsComputesAndDraws() {
        ModuleAsm a = new ModuleAsm("Jobs");
        // Parse turns its text into a Number, rounds it to 1 digit half-even, then presents it
        // with the format "0.00". The tie in "2.25" goes to the even digit, giving 2.2, and the
        // format pads that to "2.20".
        a.local(0).create(NumberG5Type.INSTANCE, 1).lit(n("1")).lit(RoundingModeEnum.HALF_EVEN).call("Round", 2)
                .lit("0.00").call("Presentation", 1).fn("Parse", 0, "text");
        // Hypot squares each parameter with Pow, adds the squares and takes Sqrt. For 3 and 4 that
        // is 9 + 16 = 25 and a root of 5.0, whose scale of 1 is why the expected value is 5.0 and
        // not 5.
        a.local(0).lit(n("2")).global("Pow", 2).local(1).lit(n("2")).global("Pow", 2).op(ADD).global("Sqrt", 1)
                .fn("Hypot", 0, "x", "y");
        a.local(0).create(BooleanG5Type.INSTANCE, 1).fn("Truth", 0, "text");
        seeded(a);
        // Dice is declared with 1 where the other functions use 0, and its body reads local 1, the
        // slot that seeded filled.
        a.local(1).lit(n("1")).lit(n("7")).call("RandomInt", 2).fn("Dice", 1, "seed");

        assertEquals("2.20", a.run("Parse", "2.25"));
        assertEquals(n("5.0"), a.run("Hypot", n("3"), n("4")));
        // Boolean parsing ignores the spaces around the word and accepts the Russian word for
        // true.
        assertEquals(true, a.run("Truth", " Истина "));
        // RandomInt(1, 7) must equal Random(7).nextInt(6) + 1, a value from 1 to 6. So the upper
        // bound is excluded, and the generator draws like a java.util.Random with the same seed.
        assertEquals(BigDecimal.valueOf(new Random(7).nextInt(6) + 1), a.run("Dice", n("7")));
    }

    @Test
    void textThatIsNotABooleanOrANumberIsAFormatError() {
        // Boolean parsing ignores letter case ("FALSE" gives false), and Number parsing accepts an
        // exponent ("1e3" gives 1000). But "yes" and a comma as decimal separator are format
        // errors.
        assertEquals(false, eval(a -> a.local(0).create(BooleanG5Type.INSTANCE, 1), "FALSE"));
        assertEquals(n("1000"), eval(a -> a.local(0).create(NumberG5Type.INSTANCE, 1), "1e3"));
        assertThrows(IllegalFormatBslException.class, () -> eval(a -> a.local(0).create(BooleanG5Type.INSTANCE, 1), "yes"));
        assertThrows(IllegalFormatBslException.class, () -> eval(a -> a.local(0).create(NumberG5Type.INSTANCE, 1), "1,5"));
    }

    @Test
    void numberMethodsRoundAndFormat() {
        // IntPart cuts toward zero, so -2.7 gives -2. Round with no mode sends the tie 2.5 up to
        // 3, while HALF_EVEN sends it to 2. DOWN with 2 digits turns -1.239 into -1.23, and a
        // digit count of 0.5 is rejected.
        assertEquals(n("-2"), method(n("-2.7"), "IntPart"));
        assertEquals(n("2"), method(n("2.5"), "Round", RoundingModeEnum.HALF_EVEN));
        assertEquals(n("3"), method(n("2.5"), "Round"));
        assertEquals(n("-1.23"), method(n("-1.239"), "Round", n("2"), RoundingModeEnum.DOWN));
        assertThrows(IllegalArgumentBslException.class, () -> method(n("1.25"), "Round", n("0.5"), RoundingModeEnum.UP));

        // Presentation drops trailing zeros (1234.500 gives "1234.5"), and ToString writes 1E+3
        // without an exponent. With a radix of 16 it prints 255 as upper-case "FF". A format with
        // two points, or a fractional number with a radix, is an error.
        assertEquals("1234.5", method(n("1234.500"), "Presentation"));
        assertEquals("1000", method(n("1E+3"), "ToString"));
        assertEquals("FF", method(n("255"), "ToString", n("16")));
        assertThrows(IllegalFormatBslException.class, () -> method(n("1"), "Presentation", "0.0.0"));
        assertThrows(IllegalArgumentBslException.class, () -> method(n("2.5"), "ToString", n("16")));
    }

    @Test
    void globalMathFunctionsGiveTheirValues() {
        String[] names = {"Sqrt", "Sin", "Cos", "Tan", "ASin", "ACos", "ATan", "Exp", "Log10", "Log"};
        DoubleUnaryOperator[] functions = {Math::sqrt, Math::sin, Math::cos, Math::tan, Math::asin, Math::acos,
                Math::atan, Math::exp, Math::log10, Math::log};
        for (int i = 0; i < names.length; i++) {
            // The engine's result at 0.5 must equal BigDecimal.valueOf of the Math result exactly,
            // digits and scale; the third argument names the failing function.
            assertEquals(BigDecimal.valueOf(functions[i].applyAsDouble(0.5)), global(false, names[i], n("0.5")), names[i]);
        }
        // Where Math would give NaN or an infinity, the engine raises ArithmeticBslException. This
        // covers -2 for roots, logarithms and arcsines, Log of 0, Exp of 1000 (whose double is
        // infinite) and Pow(-8, 0.5).
        for (String name : new String[] {"Sqrt", "Log", "Log10", "ASin", "ACos"}) {
            assertThrows(ArithmeticBslException.class, () -> global(false, name, n("-2")), name);
        }
        assertThrows(ArithmeticBslException.class, () -> global(false, "Log", n("0")));
        assertThrows(ArithmeticBslException.class, () -> global(false, "Exp", n("1000")));
        assertThrows(ArithmeticBslException.class, () -> global(false, "Pow", n("-8"), n("0.5")));
    }

    @Test
    void minAndMaxTakeTheFirstOfEqualValues() {
        // Min and Max take the type set of their values first, then the values: 3, 1, 2 give 1,
        // and 3, 1, 7, 2, 5 give 7.
        G5TypeSet numbers = NumberG5Type.INSTANCE.asTypeSet();
        assertEquals(n("1"), global(false, "Min", numbers, n("3"), n("1"), n("2")));
        assertEquals(n("7"), global(false, "Max", numbers, n("3"), n("1"), n("7"), n("2"), n("5")));
        // toString tells 1.0 from 1, so "1.0" shows that, of the equal values 1.0 and 1, the one
        // given first wins.
        assertEquals("1.0", eval(a -> a.lit(numbers).lit(n("1.0")).lit(n("1")).op(13, 0).lit(n("0.99")).global("Max", 5)).toString());
        // With an empty type set, strings compare as text, "a" before "b". A string among values
        // declared as numbers fails the type check.
        assertEquals("a", global(true, "Min", G5TypeSet.emptyTypeSet(), "b", "a"));
        assertThrows(TypeCheckException.class, () -> global(true, "Max", numbers, n("3"), "a"));
    }

    @Test
    void sameSeedGivesTheSameSequence() {
        // The asserts replay, on a java.util.Random seeded with 5, the draws the generator makes
        // in the same order. Moving or removing one call shifts every later expected value.
        Random random = new Random(5);
        Object generator = eval(f -> f.local(0).create(RandomGeneratorType.instance, 1), n("5"));
        // RandomNumber(1, 2) is one nextDouble shifted by the lower bound, a value in [1, 2).
        // RandomInt(5, 8) is nextInt(3) + 5, so 5 to 7.
        assertEquals(BigDecimal.valueOf(random.nextDouble()).add(n("1")), method(generator, "RandomNumber", n("1"), n("2")));
        assertEquals(BigDecimal.valueOf(random.nextInt(3) + 5), method(generator, "RandomInt", n("5"), n("8")));
        // RandomString(5, "ab") picks each of its 5 characters by one nextInt over the alphabet's
        // length, and RandomBytes(3) is one nextBytes into 3 bytes.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            text.append("ab".charAt(random.nextInt(2)));
        }
        assertEquals(text.toString(), method(generator, "RandomString", n("5"), "ab"));
        byte[] bytes = new byte[3];
        random.nextBytes(bytes);
        assertEquals(com.e1c.g5rt.bytes.ByteString.wrap(bytes), method(generator, "RandomBytes", n("3")));
        // the parameters' defaults: a number in [0, 1)
        assertEquals(BigDecimal.valueOf(random.nextDouble()), method(generator, "RandomNumber"));
    }

    @Test
    void badRangesAndArgumentsOfTheGeneratorAreErrors() {
        Object generator = eval(a -> a.local(0).create(RandomGeneratorType.instance, 1), n("1"));
        // Each of these is rejected: a lower bound above the upper (5, 1), an empty range (2, 2),
        // a fractional integer bound, a negative lower bound, an empty alphabet and a byte count
        // of 0.
        assertThrows(IllegalArgumentBslException.class, () -> method(generator, "RandomInt", n("5"), n("1")));
        assertThrows(IllegalArgumentBslException.class, () -> method(generator, "RandomNumber", n("2"), n("2")));
        assertThrows(IllegalArgumentBslException.class, () -> method(generator, "RandomInt", n("0.5"), n("3")));
        assertThrows(IllegalArgumentBslException.class, () -> method(generator, "RandomNumber", n("-1"), n("3")));
        assertThrows(IllegalArgumentBslException.class, () -> method(generator, "RandomString", n("3"), ""));
        assertThrows(IllegalArgumentBslException.class, () -> method(generator, "RandomBytes", n("0")));
    }

    @Test
    void undefinedNullAndObjectsPresentThemselves() {
        // Undefined presents as an empty string but converts to "undefined". Null presents as
        // "Null", and true presents as the Russian word yet converts to "true".
        assertEquals("", method(UNDEFINED, "Presentation"));
        assertEquals(UndefinedG5Type.INSTANCE, method(UNDEFINED, "GetType"));
        // Opcode 15 with the Null type, the code StringJobTest names SINGLETON, yields the Null
        // value instance.
        assertEquals(NULL, eval(a -> a.opc(15, NullG5Type.INSTANCE)));
        assertEquals("Null", method(NULL, "Presentation"));
        assertEquals(NullG5Type.INSTANCE, method(NULL, "GetType"));
        Object generator = eval(a -> a.local(0).create(RandomGeneratorType.instance, 1), n("1"));
        assertEquals("RandomGenerator", method(generator, "Presentation"));
        assertEquals("RandomGenerator", method(generator, "ToString"));
        assertEquals(RandomGeneratorType.instance, method(generator, "GetType"));
        assertEquals("Истина", method(true, "Presentation"));
        assertEquals("true", method(true, "ToString"));
        assertEquals("undefined", method(UNDEFINED, "ToString"));
    }

    @Test
    void comparableCompareToAndEquality() {
        // CompareTo goes by numeric value, so 1 against 2 gives -1, and 1.0 against 1 gives 0
        // despite the different scale. A number against a string fails the type check.
        assertEquals(n("-1"), method(n("1"), "CompareTo", n("2")));
        assertEquals(n("0"), method(n("1.0"), "CompareTo", n("1")));
        assertEquals(n("1"), checkedMethod("b", "CompareTo", "a"));
        assertThrows(TypeCheckException.class, () -> checkedMethod(n("1"), "CompareTo", "a"));

        // Generators compare by identity: one equals itself, but two built from the same seed 1
        // differ. Null equals Null and not Undefined.
        Object generator = eval(a -> a.local(0).create(RandomGeneratorType.instance, 1), n("1"));
        Object other = eval(a -> a.local(0).create(RandomGeneratorType.instance, 1), n("1"));
        assertEquals(true, eval(a -> a.local(0).local(1).op(EQ), generator, generator));
        assertEquals(false, eval(a -> a.local(0).local(1).op(EQ), generator, other));
        assertEquals(true, eval(a -> a.local(0).local(1).op(EQ), NULL, NULL));
        assertEquals(false, eval(a -> a.local(0).local(1).op(EQ), NULL, UNDEFINED));
    }
}
