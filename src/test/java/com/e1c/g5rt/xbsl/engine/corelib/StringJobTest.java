/*
 * Calls String methods and the Strings, Chars and Bytes libraries from assembled modules and
 * compares the results, including exact error messages, with expected values. The class is a
 * ModuleAsm named "Strings", so method, eval and newObject compile their snippets in it. single
 * pushes a singleton and calls one of its methods, array builds an engine Array with the module's
 * array literal, and plain turns such arrays into Java lists before comparing. One test checks
 * that its table covers every method StringCompileMeta lists, so a method added there needs a row.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.base.BytesG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;
import com.e1c.g5rt.types.pattern.G5Pattern;
import com.e1c.g5rt.xbsl.api.IMetaConstant;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalFormatBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IndexOutOfBoundsBslException;
import com.e1c.g5rt.xbsl.engine.ModuleAsm;
import com.e1c.g5rt.xbsl.engine.image.FlagPacker;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** String, Strings, Chars and Bytes methods called from a module through the method-call opcodes. */
class StringJobTest extends ModuleAsm {

    /** Pushes a singleton (Strings, Chars) given by its type. */
    private static final int SINGLETON = 15;

    /**
     * The test itself is the module named "Strings" in which the inherited helpers run their
     * snippets.
     */
    StringJobTest() {
        super("Strings");
    }

    /** A module whose first function is Star(m), returning "*", for the cases that pass a function reference. */
    private ModuleAsm withStar() {
        // Uses this test's process. Star is emitted before any caller adds its own functions, so
        // it stays the first function.
        ModuleAsm m = new ModuleAsm("Strings", process);
        m.lit("*").fn("Star", List.of(StringG5Type.INSTANCE), 0, "m");
        return m;
    }

    /** Singleton.method(args) in a module (Strings, Chars). */
    private Object single(Object type, String method, Object... args) {
        // The singleton goes on the stack first as receiver, then locals 0 to n-1, which eval
        // fills from args, then a call with n arguments.
        return eval(a -> a.opc(SINGLETON, type).locals(args.length).call(method, args.length), args);
    }

    /** An Array of the values, made by the module's array literal. */
    private Object array(Object... items) {
        // eval stores the items in the first locals, and the literal gathers that many into an
        // Array of Object, so mixed items such as a number and a boolean fit.
        return eval(a -> a.locals(items.length).literal(INIT_ARRAY,
                ArrayG5Type.INSTANCE.specialize(G5TypeSet.typeSet(ObjectG5Type.INSTANCE)), items.length), items);
    }

    private static Object plain(Object value) {
        // Copies an engine array into an ArrayList, so assertEquals can compare it with List.of
        // through List.equals; other values pass through unchanged.
        return value instanceof IG5ReadableArray ? new ArrayList<>(((IG5ReadableArray<?>) value).asCollection()) : value;
    }

    private static void fails(Class<? extends Throwable> type, String message, Executable call) {
        Throwable e = assertThrows(type, call);
        // A null message checks only the exception type, for errors whose text is not pinned.
        if (message != null) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    void moduleTidiesTextJoinsItAndRoundTripsItThroughBytes() {
        // Call(text) = Strings.Join(text.Trim().Split(" "), "-").ToUpperCase()
        Object tag = eval(a -> a.opc(SINGLETON, StringsSingletonType.INSTANCE).local(0).call("Trim", 0).lit(" ")
                .call("Split", 1).lit("-").call("Join", 2).call("ToUpperCase", 0), "  red  green blue ");
        assertEquals("RED-GREEN-BLUE", tag);
        // "héllo" takes 6 bytes, as in UTF-8 where é takes two. Building a String from those bytes
        // gives the text back.
        Object bytes = method("héllo", "ToBytes");
        assertEquals(n(6), method(bytes, "Size"));
        assertEquals("héllo", newObject(StringG5Type.INSTANCE, bytes));
    }

    @Test
    void everyMethodOfTheStringMetaDoesWhatItsNameSays() {
        // digits feeds the pattern rows, where Replace, Split, FullMatch and Contains take a
        // G5Pattern instead of a string. In the table, Remove drops every "a" of "abab", and Find
        // from 3 finds the second "c" at 5. OccurrenceCount counts "aa" twice in "aaaa" without
        // overlap, and Split drops the empty item of ",,".
        G5Pattern digits = new G5Pattern("[0-9]+");
        // receiver, method, expected, arguments...
        Object[][] cases = {
            {"abc", "Length", n(3)}, {"", "IsEmpty", true}, {"abc", "OnlyLetters", true}, {"12a", "OnlyDigits", false},
            {"a1", "OnlyLettersOrDigits", true}, {"abc", "CompareTo", n(-1), "abd", false},
            {"  a b  ", "TrimFromBegin", "a b  "}, {"  a b  ", "TrimFromEnd", "  a b"}, {"  a b  ", "Trim", "a b"},
            {"aBc", "ToUpperCase", "ABC"}, {"aBc", "ToLowerCase", "abc"}, {"abc", "Reverse", "cba"},
            {"abab", "Remove", "bb", "a"}, {"abc", "Insert", "aXbc", n(1), "X"},
            {"ab", "PadFromBegin", "**ab", n(4), "*"}, {"ab", "PadFromEnd", "ab**", n(4), "*"},
            {"abcd", "RemoveRange", "ad", n(1), n(3)}, {"abab", "Replace", "xbxb", "a", "x"},
            {"a1b22c", "Replace", "a#b#c", digits, "#"}, {"abcd", "ReplaceRange", "aXd", "X", n(1), n(3)},
            {"abcd", "SubstringFromBegin", "ab", n(2)}, {"abcd", "SubstringFromEnd", "cd", n(2)},
            {"abcd", "Substring", "bcd", n(1)}, {"a,b,,c", "Split", List.of("a", "b", "c"), ","},
            {"a1b22c", "Split", List.of("a", "b", "c"), digits}, {"123", "FullMatch", true, digits},
            {"aBc", "Contains", false, "b"}, {"a1", "Contains", true, digits}, {"abc", "StartsWith", true, "ab"},
            {"abc", "EndsWith", false, "ab"}, {"abcabc", "Find", n(5), "c", n(3)}, {"abcabc", "FindFromEnd", n(5), "c"},
            {"aaaa", "OccurrenceCount", n(2), "aa"}, {"a\r\nb\rc\nd", "GetLines", List.of("a", "b", "c", "d")},
            {"abc", "CharAt", "b", n(1)}, {"A", "ToBytes", ByteString.wrap(new byte[] {0, 65}), "UTF-16BE"},
            {"abc", "Presentation", "abc"}, {"abc", "ToString", "abc"},
        };
        // It is a TreeSet, so methods used in several rows, like Replace and Split, count once.
        Set<String> called = new TreeSet<>();
        for (Object[] c : cases) {
            Object[] args = java.util.Arrays.copyOfRange(c, 3, c.length);
            // Columns from 3 on are the arguments; the message names the method and receiver of a
            // failing row.
            assertEquals(c[2], plain(method(c[0], (String) c[1], args)), c[1] + " on " + c[0]);
            called.add((String) c[1]);
        }
        Set<String> listed = new TreeSet<>();
        StringCompileMeta.instance.getMethods().forEach(m -> listed.add(m.getQNames().enName()));
        // The names called must equal the English names of every method in StringCompileMeta. A
        // method added or removed there without a matching row fails here.
        assertEquals(listed, called);
        // The third Replace takes a function of the match: Call(text, pattern) = text.Replace(pattern, Star, 1)
        ModuleAsm strings = withStar();
        // Only the first digit run "1" becomes "*" because of the count 1, so "22" stays.
        strings.locals(2).op(METHOD_REF, FlagPacker.packFlag(0, false)).lit(n(1)).call("Replace", 3);
        strings.fn("Call", 0, "p0", "p1");
        assertEquals("a*b22c", strings.run("Call", "a1b22c", digits));
    }

    @Test
    void onlyFirstLimitsRemoveAndReplaceToTheFirstPlainTextOccurrence() {
        // With true, Remove and Replace touch only the first plain-text match, case-sensitively,
        // so in "Abab" the "a" at 2 is replaced. "." and "$" are taken literally. [0-9]{2} matches
        // only "22", and Split with count 1 cuts once, giving "a" and "b22c".
        assertEquals("bab", method("abab", "Remove", "a", true));
        assertEquals("Abxb", method("Abab", "Replace", "a", "x", true));
        assertEquals("Abb", method("Abab", "Remove", "a", false));
        assertEquals("a$b.", method("a.b.", "Replace", ".", "$", true));
        assertEquals("a1b#c", method("a1b22c", "Replace", new G5Pattern("[0-9]{2}"), "#", n(1)));
        assertEquals(List.of("a", "b22c"), plain(method("a1b22c", "Split", new G5Pattern("[0-9]"), n(1))));
    }

    @Test
    void ignoreCaseAndIncludeEmptyFlagsChangeTheResult() {
        // ignoreCase makes "ABC" equal "abc". Without it CompareTo gives -32, the code of 'A' (65)
        // minus that of 'a' (97).
        assertEquals(n(0), method("ABC", "CompareTo", "abc", true));
        assertEquals(n(-32), method("ABC", "CompareTo", "abc", false));
        assertEquals(true, method("aBc", "Contains", "b", true));
        assertEquals(true, method("aBc", "StartsWith", "AB", true));
        assertEquals(true, method("aBc", "EndsWith", "BC", true));
        // true keeps the empty item of ",,", and an empty separator splits into single characters.
        // Find from 1 to 3 misses the "a" starting at 3. OccurrenceCount of "" in "abc" is 4, one
        // per position including the end.
        assertEquals(List.of("a", "b", "", "c"), plain(method("a,b,,c", "Split", ",", true)));
        assertEquals(List.of("a", "b"), plain(method("ab", "Split", "")));
        assertEquals(n(-1), method("abcabc", "Find", "a", n(1), n(3)));
        assertEquals(n(4), method("abc", "OccurrenceCount", ""));
    }

    @Test
    void badArgumentsEndInTheEngineErrors() {
        // Index bounds in messages are inclusive, [0, 2] for the 3 characters of "abc". A start
        // after the end gives a range error, a fractional index is an argument error, and padding
        // needs a one-character filler.
        fails(IndexOutOfBoundsBslException.class, "Index -1 is out of bounds [0, 2]", () -> method("abc", "SubstringFromBegin", n(-1)));
        fails(IndexOutOfBoundsBslException.class, "Неправильные границы диапазона [2, 1]", () -> method("abc", "Substring", n(2), n(1)));
        fails(IndexOutOfBoundsBslException.class, "Index 5 is out of bounds [0, 2]", () -> method("abc", "Find", "a", n(0), n(5)));
        fails(IndexOutOfBoundsBslException.class, "Index 3 is out of bounds [0, 2]", () -> method("abc", "CharAt", n(3)));
        fails(IndexOutOfBoundsBslException.class, "Index 5 is out of bounds [0, 2]", () -> method("abc", "Insert", n(5), "x"));
        fails(IllegalArgumentBslException.class, "Недопустимый индекс 2,5", () -> method("abc", "Substring", n(0), new BigDecimal("2.5")));
        fails(IllegalArgumentBslException.class, "Ожидалась строка из одного символа", () -> method("ab", "PadFromEnd", n(4), "**"));
        fails(IllegalArgumentBslException.class, "Ожидалась строка из одного символа", () -> method("ab", "PadFromBegin", n(4), ""));
        // Negative counts for pattern Replace and Split are argument errors whose message is left
        // unchecked.
        fails(IllegalArgumentBslException.class, null, () -> method("ab", "Replace", new G5Pattern("a"), "b", n(-1)));
        fails(IllegalArgumentBslException.class, null, () -> method("ab", "Split", new G5Pattern("a"), n(-1)));
        // An unknown encoding name is an argument error that quotes the name.
        fails(IllegalArgumentBslException.class, "Неподдерживаемая кодировка \"no-such\"", () -> method("ab", "ToBytes", "no-such"));
    }

    @Test
    void templatesFillNumberedPlaceholders() {
        Object s = StringsSingletonType.INSTANCE;
        // $N presents its value, while %N converts it with ToString, so 1.50 shows as "1.5" and
        // true as "true". One non-array argument serves as value 0, here used twice. A format
        // after "|" gives "1.50".
        assertEquals("x=1.5, on=true", single(s, "Template", "x=$0, on=%1", array(new BigDecimal("1.50"), true)));
        assertEquals("[a][a]", single(s, "Template", "[$(0)][%0]", "a"));
        assertEquals("no places", single(s, "Template", "no places", array()));
        assertEquals("1.50", single(s, "Template", "$(0|0.00)", new BigDecimal("1.5")));
        // A text with no placeholders works with an empty array, but with a plain value it is a
        // format error.
        fails(IllegalFormatBslException.class, "Неправильная шаблонная строка \"no places\". Строка должна содержать"
                + " подстановочные параметры вида $N, ${N}, ${N/Формат}, где N - число", () -> single(s, "Template", "no places", "a"));
        // Numbering must start at 0, match the count of values (two "$0" need 1, not 2) and have
        // no gaps ($0 then $2 fails); a % placeholder takes no format.
        fails(IllegalArgumentBslException.class, "Нумерация подстановочных значений должна начинаться с 0",
                () -> single(s, "Template", "$1", "a"));
        fails(IllegalArgumentBslException.class, "Количество аргументов для заполнения шаблона отличается от количества"
                + " подстановочных параметров. Необходимо 1, передано 2", () -> single(s, "Template", "$0 $0", array("a", "b")));
        fails(IllegalArgumentBslException.class, "Нарушена сквозная нумерация подстановочных значений",
                () -> single(s, "Template", "$0 $2", array("a", "b")));
        fails(IllegalArgumentBslException.class, "Преобразование ВСтроку() несовместимо с указанием формата",
                () -> single(s, "Template", "%(0|x)", "a"));
    }

    @Test
    void stringsJoinsEveryItemAndRepeats() {
        Object s = StringsSingletonType.INSTANCE;
        // Empty items still get separators, so "", "b", "" joins to "-b-". With no separator,
        // items are concatenated, the number 1 as text. Repeat with 3 gives three copies, and a
        // negative count fails.
        assertEquals("-b-", single(s, "Join", array("", "b", ""), "-"));
        assertEquals("1x", single(s, "Join", array(n(1), "x")));
        assertEquals("ababab", single(s, "Repeat", "ab", n(3)));
        fails(IllegalArgumentBslException.class, null, () -> single(s, "Repeat", "ab", n(-1)));
    }

    @Test
    void charsNameCharactersAndConvertCodes() {
        Map<String, Object> named = new LinkedHashMap<>();
        // Each constant of the Chars meta is mapped by English name to its character's code. The
        // map must equal the four expected, so adding or dropping a constant fails here.
        for (IMetaConstant c : process.getEnvironment().getMetaObject(CharsG5Type.INSTANCE).getMetaConstants()) {
            named.put(c.getQNames().enName(), single(CharsG5Type.INSTANCE, "GetCode", c.getValue()));
        }
        assertEquals(Map.of("NEW_LINE", n(10), "TAB", n(9), "CARRIAGE_RETURN", n(13), "NON_BREAKING_SPACE", n(160)), named);
        Object c = CharsG5Type.INSTANCE;
        assertEquals("A", single(c, "ByCode", n(65)));
        // A non-breaking space counts as whitespace. The next character fails IsLetter yet passes
        // IsLetterOrDigit. Ж is upper case.
        assertEquals(true, single(c, "IsWhitespace", "\u00A0"));
        assertEquals(false, single(c, "IsLetter", "\u216B"));
        assertEquals(true, single(c, "IsLetterOrDigit", "\u216B"));
        assertEquals(true, single(c, "IsDigit", "7"));
        assertEquals(true, single(c, "IsUpperCase", "Ж"));
        assertEquals(false, single(c, "IsLowerCase", "Ж"));
        // Codes must be whole numbers from 0 to 65535, so 65536 and 65.5 both fail with the range
        // message. GetCode and IsDigit need exactly one character.
        String range = "Номер символа %s не входит в допустимый диапазон целых [0 - 65535]";
        fails(IllegalArgumentBslException.class, String.format(range, "65536"), () -> single(c, "ByCode", n(65536)));
        fails(IllegalArgumentBslException.class, String.format(range, "65.5"), () -> single(c, "ByCode", new BigDecimal("65.5")));
        fails(IllegalArgumentBslException.class, "Ожидалась строка из одного символа", () -> single(c, "GetCode", "ab"));
        fails(IllegalArgumentBslException.class, "Ожидалась строка из одного символа", () -> single(c, "IsDigit", ""));
    }

    @Test
    void bytesComeFromHexAndTextAndGoBack() {
        // Hex text builds Bytes: lower case is accepted and upper case is printed. GetRange(1, 2)
        // holds only byte 1 (FF), so the end is excluded, and GetRange(1) runs to the end.
        Object bytes = newObject(BytesG5Type.INSTANCE, "0aff10");
        assertEquals(n(3), method(bytes, "Size"));
        assertEquals("0AFF10", method(bytes, "ToString"));
        assertEquals("FF", method(method(bytes, "GetRange", n(1), n(2)), "ToString"));
        assertEquals("FF10", method(method(bytes, "GetRange", n(1)), "ToString"));
        // An odd number of hex digits and non-hex characters are format errors; an end of 4 lies
        // beyond the 3 bytes.
        fails(IllegalFormatBslException.class, "Невозможно преобразовать строку \"0af\" к типу Байты", () -> newObject(BytesG5Type.INSTANCE, "0af"));
        fails(IllegalFormatBslException.class, null, () -> newObject(BytesG5Type.INSTANCE, "zz"));
        fails(IndexOutOfBoundsBslException.class, "Index 4 is out of bounds [0, 2]", () -> method(bytes, "GetRange", n(1), n(4)));
    }
}
