/*
 * Runs patterns, UUIDs, versions and number ranges through small assembled modules and checks what
 * their functions return or throw. Each test builds a ModuleAsm and registers functions with fn in
 * the order they are emitted. It calls them by name with run, passing Java strings and numbers
 * that the module turns into engine values with create. patterns() supplies shared pattern
 * functions that later tests extend with their own. The last test hand-assembles a loop whose
 * instruction at a saved position is patched once its body is emitted.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import static com.e1c.g5rt.types.G5TypeSet.typeSet;
import static com.e1c.g5rt.xbsl.engine.ModuleAsm.n;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5rt.types.base.ClosedRangeG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.PatternG5Type;
import com.e1c.g5rt.types.base.RangeG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.base.UuidG5Type;
import com.e1c.g5rt.types.base.VersionG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;
import com.e1c.g5rt.types.pattern.G5Match;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalFormatBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalRegularExpressionBslException;
import com.e1c.g5rt.xbsl.engine.ModuleAsm;
import com.e1c.g5rt.xbsl.engine.image.FlagPacker;
import java.util.List;
import java.util.UUID;
import org.junit.jupiter.api.Test;

/** Patterns, UUIDs, versions and ranges of numbers from a module. */
class RegexUuidVersionRangeJobTest {

    /**
     * Undefined as a value, used where a range has no bound.
     */
    private static final Object UNDEF = UndefinedG5Type.VALUE_INSTANCE;
    /**
     * Range and ClosedRange types specialized to Number; create with two arguments builds one from
     * its bounds.
     */
    private static final Object RANGE = RangeG5Type.INSTANCE.specialize(typeSet(NumberG5Type.INSTANCE));
    private static final Object CLOSED = ClosedRangeG5Type.INSTANCE.specialize(typeSet(NumberG5Type.INSTANCE));

    /** Functions over a pattern p and a text s. */
    private static ModuleAsm patterns() {
        ModuleAsm m = new ModuleAsm("Patterns");
        // Find builds a Pattern from p and returns the matches in s, limited by count. A count of
        // 0 gave both matches in jobThroughModule, and -1 is rejected.
        m.local(0).create(PatternG5Type.INSTANCE, 1).local(1).local(2).call("FindMatches", 2).fn("Find", 0, "p", "s", "count");
        // Group takes one match out of FindMatches(s, 0) by the literal 0 and returns its group g,
        // by name or by number.
        m.local(0).create(PatternG5Type.INSTANCE, 1).local(1).lit(n(0)).call("FindMatches", 2).lit(n(0)).op(23, 0)
                .local(2).call("Group", 1).fn("Group", 0, "p", "s", "g");
        // Replace is called on the text s, so s is pushed before the pattern; the last argument,
        // 0, is the count.
        m.local(1).local(0).create(PatternG5Type.INSTANCE, 1).local(2).lit(n(0)).call("Replace", 3).fn("Replace", 0, "p", "s", "r");
        m.local(0).create(PatternG5Type.INSTANCE, 1).call("NumberOfGroups", 0).fn("Groups", 0, "p");
        m.local(0).create(PatternG5Type.INSTANCE, 1).call("ToString", 0).fn("Text", 0, "p");
        // FullMatch needs the whole text to match, so "a.c" matches "abc".
        m.local(1).local(0).create(PatternG5Type.INSTANCE, 1).call("FullMatch", 1).fn("Matches", 0, "p", "s");
        return m;
    }

    @Test
    void jobThroughModule() {
        ModuleAsm m = patterns();
        // The pattern finds "12" in "a12" and "3x" in "b3x", taking the optional x when present.
        IG5ReadableArray<?> found = (IG5ReadableArray<?>) m.run("Find", "(?<d>\\d+)(x)?", "a12 b3x", n(0));
        assertEquals(List.of("12", "3x"), found.asCollection().stream().map(x -> ((G5Match) x).getValue()).toList());
        // The named group d is group 1 here, so both lookups give "12".
        assertEquals("12", m.run("Group", "(?<d>\\d+)(x)?", "a12 b3x", "d"));
        assertEquals("12", m.run("Group", "(?<d>\\d+)(x)?", "a12 b3x", n(1)));
        // Each "[a]" and "[b]" becomes its captured letter in angle brackets through $1.
        assertEquals("<a><b>", m.run("Replace", "\\[(\\w)]", "[a][b]", "<$1>"));
        assertEquals(true, m.run("Matches", "a.c", "abc"));

        ModuleAsm u = new ModuleAsm("Values");
        // UUID texts that differ only in letter case parse to equal values.
        u.local(0).create(UuidG5Type.INSTANCE, 1).local(1).create(UuidG5Type.INSTANCE, 1).op(60, 0).fn("UuidEq", 0, "a", "b");
        // Versions compare segment by segment as numbers, so 1.9.2 is below 1.10 because 9 is
        // below 10. Segments of "1.10" is [1, 10].
        u.local(0).create(VersionG5Type.INSTANCE, 1).local(1).create(VersionG5Type.INSTANCE, 1).op(63, 0).fn("VerLess", 0, "a", "b");
        u.local(0).create(VersionG5Type.INSTANCE, 1).prop("Segments").fn("Segments", 0, "a");
        u.local(0).local(1).create(RANGE, 2).local(2).call("Contains", 1).fn("InRange", 0, "a", "b", "x");
        assertEquals(true, u.run("UuidEq", "123E4567-E89B-12D3-A456-426614174000", "123e4567-e89b-12d3-a456-426614174000"));
        assertEquals(true, u.run("VerLess", "1.9.2", "1.10"));
        assertEquals(List.of(n(1), n(10)), ((IG5ReadableArray<?>) u.run("Segments", "1.10")).asCollection());
        // Range(1, 5) holds its lower bound 1 but not its upper bound 5, whereas the ClosedRange
        // in the last test holds 5.
        assertEquals(true, u.run("InRange", n(1), n(5), n(1)));
        assertEquals(false, u.run("InRange", n(1), n(5), n(5)));
    }

    @Test
    void matchesCountGroupsAndOffsets() {
        ModuleAsm m = patterns();
        // In "ab bbb" the matches are "b" at 1 and "bbb" at 3. Index and Length both give 3, which
        // fits only the second match, so the literal 1 picks it.
        m.local(0).create(PatternG5Type.INSTANCE, 1).local(1).lit(n(0)).call("FindMatches", 2).lit(n(1)).op(23, 0)
                .call("Index", 0).fn("Index", 0, "p", "s");
        m.local(0).create(PatternG5Type.INSTANCE, 1).local(1).lit(n(0)).call("FindMatches", 2).lit(n(1)).op(23, 0)
                .call("Length", 0).fn("Length", 0, "p", "s");
        // NumberOfGroups counts the named group too, so "(a)(?<b>b)" has 2. ToString gives the
        // pattern text back unchanged.
        assertEquals(n(2), m.run("Groups", "(a)(?<b>b)"));
        assertEquals("(a)(?<b>b)", m.run("Text", "(a)(?<b>b)"));
        // a group that took no part in the match gives Undefined
        assertEquals(UNDEF, m.run("Group", "(\\d+)(x)?", "12", n(2)));
        assertEquals(n(3), m.run("Index", "b+", "ab bbb"));
        assertEquals(n(3), m.run("Length", "b+", "ab bbb"));
    }

    @Test
    void patternErrorsEndInEngineExceptions() {
        ModuleAsm m = patterns();
        // An unclosed group is a regular-expression error. A group 2 in a one-group pattern, an
        // unknown group name, a $2 reference and a negative count are argument errors.
        assertThrows(IllegalRegularExpressionBslException.class, () -> m.run("Groups", "(a"));
        assertThrows(IllegalArgumentBslException.class, () -> m.run("Group", "(a)", "a", n(2)));
        assertThrows(IllegalArgumentBslException.class, () -> m.run("Group", "(a)", "a", "missing"));
        assertThrows(IllegalArgumentBslException.class, () -> m.run("Replace", "(a)", "a", "$2"));
        assertThrows(IllegalArgumentBslException.class, () -> m.run("Find", "a", "a", n(-1)));
    }

    @Test
    void replaceByModuleFunction() {
        ModuleAsm m = new ModuleAsm("Replacer");
        // Upper gets each match and returns the upper case of its Value. It is the module's first
        // function, and ReplaceBy hands it to Replace with the given count.
        m.local(0).call("Value", 0).call("ToUpperCase", 0).fn("Upper", List.of(StringG5Type.INSTANCE), 0, "match");
        m.local(0).local(1).create(PatternG5Type.INSTANCE, 1).op(7, FlagPacker.packFlag(0, false)).local(2)
                .call("Replace", 3).fn("ReplaceBy", 0, "s", "p", "count");
        // With count 0, both matches of [ab] in "abc" go through Upper, giving "ABc".
        assertEquals("ABc", m.run("ReplaceBy", "abc", "[ab]", n(0)));
    }

    @Test
    void uuidsNewParsedComparedPrinted() {
        ModuleAsm m = new ModuleAsm("Uuids");
        // New takes no argument and yields a random UUID: it is version 4, and two calls differ.
        m.create(UuidG5Type.INSTANCE, 0).fn("New", 0);
        m.local(0).create(UuidG5Type.INSTANCE, 1).call("ToString", 0).fn("Print", 0, "s");
        m.local(0).create(UuidG5Type.INSTANCE, 1).call("Presentation", 0).fn("Present", 0, "s");
        m.local(0).create(UuidG5Type.INSTANCE, 1).local(1).create(UuidG5Type.INSTANCE, 1).op(63, 0).fn("Less", 0, "a", "b");
        UUID a = (UUID) m.run("New");
        assertEquals(4, a.version());
        assertNotEquals(a, m.run("New"));
        // ToString prints lower-case hex whatever the case of the parsed text.
        assertEquals("00000000-0000-0000-0000-0000000000ab", m.run("Print", "00000000-0000-0000-0000-0000000000AB"));
        assertEquals("00000000-0000-0000-0000-0000000000ab", m.run("Present", "00000000-0000-0000-0000-0000000000ab"));
        // UUIDs order by value, so ...001 comes before ...002.
        assertEquals(true, m.run("Less", "00000000-0000-0000-0000-000000000001", "00000000-0000-0000-0000-000000000002"));
        assertThrows(IllegalFormatBslException.class, () -> m.run("Print", "not-a-uuid"));
    }

    @Test
    void versionsQualifiersAndOrder() {
        ModuleAsm m = new ModuleAsm("Versions");
        m.local(0).create(VersionG5Type.INSTANCE, 1).prop("Qualifier").fn("Qualifier", 0, "a");
        m.local(0).create(VersionG5Type.INSTANCE, 1).call("ToString", 0).fn("Print", 0, "a");
        m.local(0).create(VersionG5Type.INSTANCE, 1).call("Presentation", 0).fn("Present", 0, "a");
        m.local(0).create(VersionG5Type.INSTANCE, 1).local(1).create(VersionG5Type.INSTANCE, 1).call("CompareTo", 1)
                .fn("Compare", 0, "a", "b");
        // The qualifier is the part after "-", kept whole with its own dot. ToString and
        // Presentation print the version as written.
        assertEquals("beta.2", m.run("Qualifier", "1.2-beta.2"));
        assertEquals("3.0.1-rc", m.run("Print", "3.0.1-rc"));
        assertEquals("3.0.1-rc", m.run("Present", "3.0.1-rc"));
        // Compare goes by numbers, so 2.9 comes before 10.0. An empty segment, as in "1..2", is a
        // format error.
        assertEquals(n(-1), m.run("Compare", "2.9", "10.0"));
        assertThrows(IllegalFormatBslException.class, () -> m.run("Print", "1..2"));
    }

    @Test
    void rangesMembershipBoundsAndIteration() {
        ModuleAsm m = new ModuleAsm("Ranges");
        m.local(0).local(1).create(CLOSED, 2).local(2).call("Contains", 1).fn("InClosed", 0, "a", "b", "x");
        m.local(0).local(1).create(RANGE, 2).call("ToString", 0).fn("Print", 0, "a", "b");
        m.local(0).local(1).create(RANGE, 2).prop("From").fn("From", 0, "a", "b");
        m.local(0).local(1).create(RANGE, 2).prop("To").fn("To", 0, "a", "b");
        m.local(0).local(1).create(RANGE, 2).local(2).local(3).create(RANGE, 2).call("Contains", 1).fn("Covers", 0, "a", "b", "c", "d");
        m.local(0).local(1).create(RANGE, 2).local(2).local(3).create(RANGE, 2).call("Intersects", 1).fn("Meets", 0, "a", "b", "c", "d");
        // s = 0; r = new ClosedRange(a, b); for i = r.From to r.To: s += i
        m.op(4, 3).local(0).local(1).create(CLOSED, 2).op(30, 0).op(4, 4).lit(n(0)).op(30, 5)
                .op(4, 2).local(3).prop("From").op(30, 3).op(90, 2).local(3).prop("To").op(30, 0);
        // loop keeps the position of the instruction emitted here. The instruction closing the
        // body takes it as operand, and patch receives it with pc() read after the body, so the
        // body must be emitted between the two.
        int loop = m.b.op(92, 0);
        m.op(4, 4).local(2).op(31, 0).op(4, 2).op(93, 0).op(80, loop);
        m.b.patch(loop, m.b.pc());
        m.op(94, 0).local(4).fn("Sum", 3, "a", "b");
        assertEquals(true, m.run("InClosed", n(1), n(5), n(5)));
        // Undefined as the lower bound leaves the range open below: it prints "..5", its From is
        // Undefined and its To is 5.
        assertEquals("..5", m.run("Print", UNDEF, n(5)));
        assertEquals(UNDEF, m.run("From", UNDEF, n(5)));
        assertEquals(n(5), m.run("To", UNDEF, n(5)));
        // Range(.., 5) contains Range(1, 5), and Range(1, 5) meets Range(4, ..) since both hold 4.
        assertEquals(true, m.run("Covers", UNDEF, n(5), n(1), n(5)));
        assertEquals(true, m.run("Meets", n(1), n(5), n(4), UNDEF));
        // Sum adds the integers of ClosedRange(3, 5), 3 + 4 + 5 = 12, so the loop visits both
        // bounds.
        assertEquals(n(3 + 4 + 5), m.run("Sum", n(3), n(5)));
        // Bounds in the wrong order, 5 then 1, are rejected: for a Range in Print and for a
        // ClosedRange in Sum.
        assertThrows(IllegalArgumentBslException.class, () -> m.run("Print", n(5), n(1)));
        assertThrows(IllegalArgumentBslException.class, () -> m.run("Sum", n(5), n(1)));
    }
}
