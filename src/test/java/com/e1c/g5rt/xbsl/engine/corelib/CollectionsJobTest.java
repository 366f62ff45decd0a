/*
 * Runs array, set and map values through small modules assembled in the test, and through direct
 * method calls, then checks each result by its ToString text or by the exception raised.
 * Collection values come from the literal helper, which evaluates a one-instruction function whose
 * arguments are the items. The text, method and procedure helpers then call back into the runtime
 * on those values. The forEach helper emits a loop over a local into an assembler, so function
 * definitions can build summing, concatenating and mutating walks. Most assertions build fresh
 * values, but mapMethods and a few others reuse one map or set across steps, so each check there
 * depends on the calls before it.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import static com.e1c.g5rt.types.G5TypeSet.typeSet;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.base.KeyAndValueG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.collections.MapG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
import com.e1c.g5rt.types.collections.ReadableMapG5Type;
import com.e1c.g5rt.types.collections.SetG5Type;
import com.e1c.g5rt.types.enums.OrderEnum;
import com.e1c.g5rt.xbsl.api.exceptions.DynamicExecutionException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalStateBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IndexOutOfBoundsBslException;
import com.e1c.g5rt.xbsl.engine.ModuleAsm;
import com.e1c.g5rt.xbsl.engine.image.FlagPacker;
import com.e1c.g5rt.xbsl.engine.runtime.exceptions.DynamicValueException;
import java.math.BigDecimal;
import java.util.List;
import java.util.function.Consumer;
import org.junit.jupiter.api.Test;

/** Arrays, sets and maps from a module. */
class CollectionsJobTest extends ModuleAsm {

    /**
     * The Undefined value that Find, GetOrDefault, Insert and Remove give back when there is
     * nothing to return.
     */
    private static final Object UNDEF = UndefinedG5Type.VALUE_INSTANCE;
    /**
     * Type sets used to specialize the generic collection types: numbers as items and map values,
     * strings as map keys.
     */
    private static final G5TypeSet NUM = typeSet(NumberG5Type.INSTANCE);
    private static final G5TypeSet STR = typeSet(StringG5Type.INSTANCE);
    /**
     * These specialized types are what the literal and create instructions build: number arrays,
     * number sets, string-to-number maps and string-number pairs.
     */
    private static final G5GenType ARR = ArrayG5Type.INSTANCE.specialize(NUM);
    private static final G5GenType SET = SetG5Type.INSTANCE.specialize(NUM);
    private static final G5GenType MAP = MapG5Type.INSTANCE.specialize(STR, NUM);
    private static final G5GenType KV = KeyAndValueG5Type.INSTANCE.specialize(STR, NUM);

    /**
     * The module name passed to ModuleAsm for the helpers' own evaluations; tests that define
     * functions build separately named ModuleAsm instances.
     */
    CollectionsJobTest() {
        super("Collections");
    }

    /**
     * Items get scale 0; tests that need another scale, such as 1.0 or 2.00, build those
     * BigDecimal values directly.
     */
    private static List<BigDecimal> nums(long... values) {
        return java.util.Arrays.stream(values).mapToObj(BigDecimal::valueOf).toList();
    }

    /** A collection built from the arguments by a literal opcode (140 set, 141 array, 142 map). */
    private Object literal(int opcode, Object type, Object... items) {
        // Reserves one local per item, and the literal instruction then consumes that many values.
        // For a map the items alternate key and value, so six items make three entries. A repeated
        // key keeps its first position but takes the last value, as in {a: 3, b: 2}.
        return eval(a -> a.locals(items.length).literal(opcode, type, items.length), items);
    }

    private Object array(long... values) {
        // With no values this gives an empty array, which the First, IsEmpty and SingleOrDefault
        // checks rely on.
        return literal(141, ARR, nums(values).toArray());
    }

    /** The value's ToString, called from a module. */
    private String text(Object value) {
        // The value is turned to text by its own ToString in the runtime, so arrays print as [..]
        // and sets and maps as {..}; String.valueOf keeps a null result from throwing here.
        return String.valueOf(method(value, "ToString"));
    }

    /** for (slot var) in local coll: body; ends with the iterator scope closed. */
    private static void forEach(ModuleAsm m, int coll, int var, Consumer<ModuleAsm> body) {
        // Opens the walk, so that slot var receives each item of local coll in turn.
        m.op(90, var).local(coll).op(33, 0);
        // The position of the instruction whose operand is patched below; the body is emitted
        // right after it.
        int loop = m.b.op(91, 0);
        body.accept(m);
        // Refers back to the recorded position, so control returns to the head after every pass of
        // the body.
        m.op(80, loop);
        // The recorded instruction's operand becomes the position just past the back reference, so
        // leaving the walk lands on the closing instruction rather than in the body.
        m.b.patch(loop, m.b.pc());
        // Closes the iterator scope that the opening instruction began.
        m.op(94, 0);
    }

    @Test
    void jobThroughModule() {
        // Trace: [3, 1, 2] plus 5 is [3, 1, 2, 5]; sorting by the Neg key gives [5, 3, 2, 1]; a[0]
        // = a[3] + 10 = 11 makes [11, 3, 2, 1]. The sum is then 11 + 3 + 2 + 1 = 17, and the map
        // gets sum 17 and first 11.
        ModuleAsm m = new ModuleAsm("Job", process);
        // Neg takes one Number parameter and is used only as the SortBy key below.
        m.local(0).op(70, 0).fn("Neg", List.of(NumberG5Type.INSTANCE), 0, "x");
        // a = [3, 1, 2]; a.Add(5); a.SortBy(Neg); a[0] = a[3] + 10
        m.op(4, 0).lit(n(3)).lit(n(1)).lit(n(2)).literal(141, ARR, 3).op(30, 1);
        m.local(0).lit(n(5)).call("Add", 1, false);
        m.local(0).op(7, FlagPacker.packFlag(0, false)).call("SortBy", 1, false);
        m.local(0).lit(n(0)).op(22, 0).local(0).lit(n(3)).op(23, 0).lit(n(10)).op(50, 0).op(30, 0);
        // s = 0; for x in a: s += x; m = {"sum": s}; m["first"] = a[0]; return m
        m.op(4, 1).lit(n(0)).op(30, 2);
        forEach(m, 0, 2, c -> c.op(4, 1).local(2).op(31, 0));
        m.op(4, 3).lit("sum").local(1).literal(142, MAP, 2).op(30, 4);
        m.local(3).lit("first").op(22, 0).local(0).lit(n(0)).op(23, 0).op(30, 0);
        m.local(3).fn("Job", 4);
        assertEquals("{sum: 17, first: 11}", text(m.run("Job")));
    }

    @Test
    void literalsConstructorsAndCopies() {
        // An array keeps both 1 and 1.0, and 1.0 prints as 1.
        assertEquals("[1, 1, 2]", text(literal(141, ARR, n(1), new BigDecimal("1.0"), n(2))));
        // 2.00 equals 2 as a number, so the set keeps two items in first-insertion order.
        assertEquals("{2, 1}", text(literal(140, SET, n(2), n(1), new BigDecimal("2.00"))));
        assertEquals("{a: 3, b: 2}", text(literal(142, MAP, "a", n(1), "b", n(2), "a", n(3))));
        Object source = array(1, 2);
        ModuleAsm m = new ModuleAsm("Copies", process);
        // Creating an array from one collection argument copies it, so the copy's later Add leaves
        // the source as it was.
        m.local(0).create(ARR, 1).fn("CopyArray", 0, "a");
        // Building a set from an array drops repeats: [1, 2, 1] becomes {1, 2}.
        m.local(0).create(SET, 1).fn("ToSet", 0, "a");
        m.local(0).create(MAP, 1).fn("CopyMap", 0, "m");
        m.create(ARR, 0).fn("Empty", 0);
        // A read-only array built from a set keeps the set's order, [2, 1].
        m.local(0).create(ReadableArrayG5Type.of(NUM), 1).fn("ReadOnly", 0, "c");
        Object copy = m.run("CopyArray", source);
        assertNotSame(source, copy);
        procedure(copy, "Add", n(3));
        assertEquals("[1, 2]", text(source));
        assertEquals("[1, 2, 3]", text(copy));
        assertEquals("{1, 2}", text(m.run("ToSet", literal(141, ARR, n(1), n(2), n(1)))));
        Object map = literal(142, MAP, "a", n(1));
        Object mapCopy = m.run("CopyMap", map);
        procedure(mapCopy, "Insert", "b", n(2));
        // Insert on the copied map leaves the source holding only a.
        assertEquals("{a: 1}", text(map));
        assertEquals(n(0), method(m.run("Empty"), "Size"));
        assertEquals("[2, 1]", text(m.run("ReadOnly", literal(140, SET, n(2), n(1)))));
        // a literal of a read-only type gives a read-only value: the Array methods are not there
        Object readOnly = literal(141, ReadableArrayG5Type.of(NUM), n(1));
        assertThrows(DynamicValueException.class, () -> procedure(readOnly, "Add", n(2)));
    }

    @Test
    void indexOpcodesReadWriteAndFail() {
        ModuleAsm m = new ModuleAsm("Index", process);
        // Get returns c[i]. Put stores v at c[i] and returns c, so the printed result shows the
        // change.
        m.local(0).local(1).op(23, 0).fn("Get", 0, "c", "i");
        m.local(0).local(1).op(22, 0).local(2).op(30, 0).local(0).fn("Put", 0, "c", "i", "v");
        // Same as Put, with one extra instruction before the store; with it, storing into a
        // read-only map fails with DynamicExecutionException.
        m.local(0).local(1).op(22, 0).local(2).op(116, 0).op(30, 0).local(0).fn("PutChecked", 0, "c", "i", "v");
        assertEquals(n(20), m.run("Get", array(10, 20), n(1)));
        assertEquals("[10, 5]", text(m.run("Put", array(10, 20), n(1), n(5))));
        assertEquals(n(1), m.run("Get", literal(142, MAP, "a", n(1)), "a"));
        assertEquals("{a: 1, b: 2}", text(m.run("Put", literal(142, MAP, "a", n(1)), "b", n(2))));
        // Index 2 on a two-item array is past the end, both for reading and for writing.
        assertThrows(IndexOutOfBoundsBslException.class, () -> m.run("Get", array(10, 20), n(2)));
        assertThrows(IndexOutOfBoundsBslException.class, () -> m.run("Put", array(10, 20), n(2), n(1)));
        // A missing map key is an argument error when indexing, not Undefined as with
        // GetOrDefault.
        assertThrows(IllegalArgumentBslException.class, () -> m.run("Get", literal(142, MAP, "a", n(1)), "b"));
        Object readOnly = literal(142, ReadableMapG5Type.INSTANCE.specialize(STR, NUM), "a", n(1));
        assertThrows(DynamicExecutionException.class, () -> m.run("PutChecked", readOnly, "a", n(2)));
        // A fractional index such as 0.5 is rejected as an argument rather than rounded.
        assertThrows(IllegalArgumentBslException.class, () -> m.run("Get", array(1), new BigDecimal("0.5")));
    }

    @Test
    void arrayMethodsChangeAndSearch() {
        // Insert(1, 9) puts 9 at index 1 and shifts the rest right; InsertAll does the same with a
        // whole array.
        assertEquals("[1, 9, 2]", text(procedure(array(1, 2), "Insert", n(1), n(9))));
        assertEquals("[1, 7, 8, 2]", text(procedure(array(1, 2), "InsertAll", n(1), array(7, 8))));
        assertEquals("[1, 9]", text(procedure(array(1, 2), "Set", n(1), n(9))));
        assertEquals(n(2), method(array(1, 2, 3), "RemoveAt", n(1)));
        // With true only the first 1 is removed; with false every 1 is removed.
        assertEquals("[2, 1, 2]", text(procedure(array(1, 2, 1, 2), "Remove", n(1), true)));
        assertEquals("[2, 2]", text(procedure(array(1, 2, 1, 2), "Remove", n(1), false)));
        // RemoveRange(1, 3) removes indexes 1 and 2, so the end is exclusive; with one argument it
        // runs to the end.
        assertEquals("[1, 4]", text(procedure(array(1, 2, 3, 4), "RemoveRange", n(1), n(3))));
        assertEquals("[1]", text(procedure(array(1, 2, 3, 4), "RemoveRange", n(1))));
        // Reverse(0, 3) reverses indexes 0 to 2 and leaves index 3; with no arguments it reverses
        // everything.
        assertEquals("[3, 2, 1, 4]", text(procedure(array(1, 2, 3, 4), "Reverse", n(0), n(3))));
        assertEquals("[4, 3, 2, 1]", text(procedure(array(1, 2, 3, 4), "Reverse")));
        // Find(2, 2) starts at index 2 and finds the 2 at index 3; FindFromEnd(1) finds the last
        // 1, at index 2.
        assertEquals(n(3), method(array(1, 2, 1, 2), "Find", n(2), n(2)));
        assertEquals(n(2), method(array(1, 2, 1, 2), "FindFromEnd", n(1)));
        assertEquals(UNDEF, method(array(1, 2), "Find", n(5)));
        assertEquals("[2, 3]", text(method(array(1, 2, 3), "SubArray", n(1))));
        // Bound is the last index, which is the size minus one.
        assertEquals(n(2), method(array(1, 2, 3), "Bound"));
        assertEquals(n(3), method(array(1, 2, 3), "Last"));
        assertEquals(n(2), method(array(1, 2, 3), "Get", n(1)));
        // With true, ContainsAll counts repeats: [1, 2, 1] holds two 1s, while [1, 2] holds only
        // one. Order does not matter, and with false repeats are ignored.
        assertEquals(true, method(array(1, 2, 1), "ContainsAll", array(1, 1), true));
        assertEquals(false, method(array(1, 2), "ContainsAll", array(1, 1), true));
        assertEquals(true, method(array(2, 1), "ContainsAll", array(1, 2), true));
        assertEquals(true, method(array(1, 2), "ContainsAll", array(1, 1), false));
        assertThrows(IllegalStateBslException.class, () -> method(array(), "First"));
        assertEquals(n(4), method(array(4, 5), "First"));
        // Index 3 lies beyond the one-item array, where even appending would use index 1.
        assertThrows(IndexOutOfBoundsBslException.class, () -> procedure(array(1), "Insert", n(3), n(1)));
        // A start after the end is an argument error.
        assertThrows(IllegalArgumentBslException.class, () -> method(array(1, 2, 3), "SubArray", n(2), n(1)));
    }

    @Test
    void sortWithComparatorAndKey() {
        ModuleAsm m = new ModuleAsm("Sort", process);
        // Desc loads b before a; the SortDesc result shows that it orders values from largest to
        // smallest.
        m.local(1).local(0).op(51, 0).fn("Desc", List.of(NumberG5Type.INSTANCE), 0, "a", "b");
        m.local(0).lit(n(2)).op(55, 0).fn("Parity", List.of(NumberG5Type.INSTANCE), 0, "x");
        m.local(0).op(7, FlagPacker.packFlag(0, false)).local(1).call("Sort", 2, false).local(0).fn("SortDesc", 0, "a", "from");
        m.local(0).op(7, FlagPacker.packFlag(1, false)).local(1).call("SortBy", 2, false).local(0).fn("ByParity", 0, "a", "order");
        m.local(0).op(7, FlagPacker.packFlag(1, false)).lit(OrderEnum.ASCENDING).lit(n(0)).local(1).call("SortBy", 4, false)
                .local(0).fn("ByParityTo", 0, "a", "to");
        // Sorting from index 1 leaves the leading 1 and orders [3, 2, 5] as [5, 3, 2].
        assertEquals("[1, 5, 3, 2]", text(m.run("SortDesc", array(1, 3, 2, 5), n(1))));
        // stable: equal keys keep their order
        assertEquals("[4, 2, 3, 1]", text(m.run("ByParity", array(3, 4, 1, 2), OrderEnum.ASCENDING)));
        // Descending puts the odd 3 and 1 first, again in input order.
        assertEquals("[3, 1, 4, 2]", text(m.run("ByParity", array(3, 4, 1, 2), OrderEnum.DESCENDING)));
        // a bad To of SortBy is named as its fourth argument
        assertEquals("[4, 3, 1]", text(m.run("ByParityTo", array(3, 4, 1), n(2))));
        assertTrue(assertThrows(IllegalArgumentBslException.class, () -> m.run("ByParityTo", array(3, 4), new BigDecimal("1.5")))
                .getMessage().startsWith("Аргумент 4:"));
    }

    @Test
    void collectionAndIterableMethods() {
        // 2.0 is found because the items are compared by numeric value.
        assertEquals(true, method(array(1, 2), "Contains", new BigDecimal("2.0")));
        // Add reports whether the collection grew, so a set already holding 1 gives false.
        assertEquals(true, method(array(), "Add", n(1)));
        assertEquals(false, method(literal(140, SET, n(1)), "Add", n(1)));
        assertEquals("[1, 2, 3, 4]", text(procedure(array(1, 2), "AddAll", array(3, 4))));
        // RemoveAll removes every occurrence of each given item; RetainAll keeps every occurrence
        // of the given ones.
        assertEquals("[1, 3]", text(procedure(array(1, 2, 3, 2), "RemoveAll", array(2))));
        assertEquals("[2, 2]", text(procedure(array(1, 2, 3, 2), "RetainAll", array(2))));
        assertEquals("[]", text(procedure(array(1, 2), "Clear")));
        assertEquals(true, method(array(), "IsEmpty"));
        // On a set, ContainsAll ignores that 2 is asked for twice.
        assertEquals(true, method(literal(140, SET, n(1), n(2)), "ContainsAll", array(2, 2)));
        Object set = literal(140, SET, n(1), n(2));
        // Remove reports whether the item was there, so the second call gives false.
        assertEquals(true, method(set, "Remove", n(1)));
        assertEquals(false, method(set, "Remove", n(1)));
        assertEquals("{2}", text(set));
        assertEquals(n(7), method(literal(140, SET, n(7)), "Single"));
        // Single needs exactly one item. SingleOrDefault gives Undefined for none but still fails
        // for two, even when a default is given.
        assertThrows(IllegalStateBslException.class, () -> method(array(1, 2), "Single"));
        assertEquals(UNDEF, method(array(), "SingleOrDefault"));
        assertEquals(n(1), method(array(1, 2), "FirstOrDefault"));
        // The argument replaces Undefined as the result for an empty array.
        assertEquals("none", method(array(), "FirstOrDefault", "none"));
        assertThrows(IllegalStateBslException.class, () -> method(array(1, 2), "SingleOrDefault", n(0)));
    }

    @Test
    void setOperationsGiveNewSets() {
        Object a = literal(140, SET, n(1), n(2), n(3));
        Object b = literal(140, SET, n(3), n(4));
        // Each operation returns a new set with a's items first; the last check shows that a is
        // unchanged.
        assertEquals("{1, 2, 3, 4}", text(method(a, "Union", b)));
        assertEquals("{3}", text(method(a, "Intersection", b)));
        assertEquals("{1, 2}", text(method(a, "Difference", b)));
        assertEquals("{1, 2, 4}", text(method(a, "SymmetricDifference", b)));
        assertEquals("{1, 2, 3}", text(a));
    }

    @Test
    void mapMethods() {
        Object map = literal(142, MAP, "a", n(1), "b", n(2));
        assertEquals(n(2), method(map, "Get", "b"));
        assertThrows(IllegalArgumentBslException.class, () -> method(map, "Get", "z"));
        // GetOrDefault gives Undefined, or the given default, where Get fails.
        assertEquals(UNDEF, method(map, "GetOrDefault", "z"));
        assertEquals("none", method(map, "GetOrDefault", "z", "none"));
        assertEquals(n(2), method(map, "Size"));
        assertEquals(false, method(map, "IsEmpty"));
        // Contains with a key and a value needs both to match.
        assertEquals(true, method(map, "Contains", "a", n(1)));
        assertEquals(false, method(map, "Contains", "a", n(2)));
        assertEquals(true, method(map, "ContainsKey", "b"));
        assertEquals(true, method(map, "ContainsValue", n(2)));
        assertEquals("{a, b}", text(method(map, "Keys")));
        // From here on the map changes step by step. Insert returns the old value 1 for a, and
        // Undefined for the new key c.
        assertEquals(n(1), method(map, "Insert", "a", n(5)));
        assertEquals(UNDEF, method(map, "Insert", "c", n(3)));
        // InsertIfAbsent returns the value held afterwards: the existing 5 for a, left untouched,
        // or the new 9 for d.
        assertEquals(n(5), method(map, "InsertIfAbsent", "a", n(9)));
        assertEquals(n(9), method(map, "InsertIfAbsent", "d", n(9)));
        ModuleAsm kv = new ModuleAsm("Pair", process);
        // Pair builds a key-value pair from its two arguments; Insert and InsertIfAbsent accept
        // such a pair in place of a separate key and value.
        kv.local(0).local(1).create(KV, 2).fn("Pair", 0, "k", "v");
        assertEquals("e->4", text(kv.run("Pair", "e", n(4))));
        assertEquals(UNDEF, method(map, "Insert", kv.run("Pair", "e", n(4))));
        // e already maps to 4, so the pair's 8 is ignored.
        assertEquals(n(4), method(map, "InsertIfAbsent", kv.run("Pair", "e", n(8))));
        // Remove with a value removes the entry only when the value matches, and returns true or
        // false. Remove with a key alone returns the removed value, or Undefined once e is gone.
        assertEquals(false, method(map, "Remove", "e", n(5)));
        assertEquals(n(4), method(map, "Remove", "e"));
        assertEquals(UNDEF, method(map, "Remove", "e"));
        // InsertAll overwrites a with 0 and appends z; with e already removed, the map ends as a:
        // 0, b: 2, c: 3, d: 9, z: 26.
        procedure(map, "InsertAll", literal(142, MAP, "a", n(0), "z", n(26)));
        assertEquals("{a: 0, b: 2, c: 3, d: 9, z: 26}", text(map));
        // values equal as numbers are found, as keys and array items are
        assertEquals(true, method(method(literal(142, MAP, "a", new BigDecimal("1.0")), "Values"), "Contains", n(1)));
        assertEquals("{}", text(procedure(map, "Clear")));
        Object one = literal(142, MAP, "a", n(1));
        // 1.0 matches the stored 1, so the entry is removed.
        assertEquals(true, method(one, "Remove", "a", new BigDecimal("1.0")));
        assertEquals("{}", text(one));
    }

    @Test
    void forEachOverArraySetAndMapEntries() {
        ModuleAsm m = new ModuleAsm("Each", process);
        // Sum starts its total at 0, adds each item and returns the total: 1 + 2 + 3 = 6 for both
        // an array and a set.
        m.op(4, 1).lit(n(0)).op(30, 2);
        forEach(m, 0, 2, c -> c.op(4, 1).local(2).op(31, 0));
        m.local(1).fn("Sum", 2, "c");
        // Entries starts from an empty string and appends each entry's Key then its Value, giving
        // a1b2.
        m.op(4, 1).lit("").op(30, 2);
        forEach(m, 0, 2, c -> c.op(4, 1).local(2).prop("Key").local(2).prop("Value").op(50, 0).op(31, 0));
        m.local(1).fn("Entries", 2, "m");
        // Grow adds item + 10 to the collection it is walking, and GrowMap inserts under key x;
        // each is expected to fail on the walk's next step.
        forEach(m, 0, 1, c -> c.local(0).local(1).lit(n(10)).op(50, 0).call("Add", 1, false));
        m.local(0).fn("Grow", 1, "c");
        forEach(m, 0, 1, c -> c.local(0).lit("x").local(1).prop("Value").call("Insert", 2, false));
        m.local(0).fn("GrowMap", 1, "m");
        // Shrink removes the current item while walking.
        forEach(m, 0, 1, c -> c.local(0).local(1).call("Remove", 1, false));
        m.local(0).fn("Shrink", 1, "c");
        assertEquals(n(6), m.run("Sum", array(1, 2, 3)));
        assertEquals(n(6), m.run("Sum", literal(140, SET, n(1), n(2), n(3))));
        assertEquals("a1b2", m.run("Entries", literal(142, MAP, "a", n(1), "b", n(2))));
        assertThrows(IllegalStateBslException.class, () -> m.run("Grow", array(1, 2)));
        assertThrows(IllegalStateBslException.class, () -> m.run("Grow", literal(140, SET, n(1), n(2))));
        assertThrows(IllegalStateBslException.class, () -> m.run("GrowMap", literal(142, MAP, "a", n(1), "b", n(2))));
        // the walk asks whether more items remain before it reads one, so a removal that leaves
        // none ends it without the error
        assertEquals("[2]", text(m.run("Shrink", array(1, 2))));
    }
}
