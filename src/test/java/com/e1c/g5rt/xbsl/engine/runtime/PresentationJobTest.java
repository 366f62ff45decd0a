/*
 * Checks how the engine turns values into text in two ways: process.toString, for messages, and
 * BoundedDebugStringBuilder, for the debugger, which uses LangAlias.DEFAULT (Russian names in
 * these tests) and cuts its output at a character bound. Node structures come from a layout built
 * by hand, and the host process's environment hands out a layout only for NODE. The helpers build
 * values that contain themselves: nodes, arrays and a map. Each test compares both renderings
 * against fixed strings, covering cycles, truncation, function values and a value whose
 * presentation fails.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.collections.MapG5Type;
import com.e1c.g5rt.types.collections.SetG5Type;
import com.e1c.g5rt.types.collections.impl.G5Array;
import com.e1c.g5rt.types.collections.impl.G5Map;
import com.e1c.g5rt.types.collections.impl.G5Set;
import com.e1c.g5rt.types.struct.G5Structure;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.layout.StructureLayoutEx;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.engine.ModuleAsm;
import com.e1c.g5rt.xbsl.engine.image.FlagPacker;
import com.e1c.g5rt.xbsl.engine.util.DefaultRuntimeEnvironment;
import com.e1c.g5rt.xbsl.engine.util.TypeSpecLookup;
import example.HostExample.HostProcess;
import example.ImageBuilder;
import java.math.BigDecimal;
import java.util.Collections;
import org.junit.jupiter.api.Test;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;

/** IBslProcess.toString and BoundedDebugStringBuilder render values for messages and the debugger. */
class PresentationJobTest extends ModuleAsm {

    /** A host's structure type Node { Name: String = "", Next: Object = 0 }; its layout comes from the environment. */
    static final class NodeType extends G5SimpleType implements IG5StructuralType {
        /**
         * Gives the type an English and a Russian name in the example namespace, and a unique id
         * made of "host-" plus the English name.
         */
        NodeType(String en, String ru) {
            super(QNames.create(ImageBuilder.NAMESPACE, en, ru), "host-" + en);
        }
    }

    /**
     * The environment set up in the constructor answers only for NODE. LOST has a layout built
     * here, but no lookup returns it.
     */
    private static final NodeType NODE = new NodeType("Node", "Узел"), LOST = new NodeType("Lost", "Потерянный");
    private static final QNames NAME = QNames.create(ImageBuilder.NAMESPACE, "Name", "Имя");
    private static final QNames NEXT = QNames.create(ImageBuilder.NAMESPACE, "Next", "Следующий");
    /**
     * Both layouts are built at class load with the same two fields: Name, with initial value "",
     * and Next, with initial value 0. The first boolean flag is set only for Next, the field the
     * tests write after a node is built.
     */
    private static final StructureLayoutEx LAYOUT = layout(NODE), LOST_LAYOUT = layout(LOST);

    PresentationJobTest() {
        // Every process-based call in this class runs in this host process, whose environment
        // returns LAYOUT for NODE and null for any other type.
        super("Nodes", new HostProcess(new DefaultRuntimeEnvironment(new TypeSpecLookup(), type -> type == NODE ? LAYOUT : null)));
    }

    private static StructureLayoutEx layout(NodeType type) {
        // Fields are added in the order Name, then Next, and the all-args constructor is added
        // after them. This is called once for each type.
        return StructureLayoutEx.builder(type)
                .addFieldWithInitValue(NAME, G5TypeSet.typeSet(StringG5Type.INSTANCE), false, false, Collections.emptySet(), "")
                .addFieldWithInitValue(NEXT, G5TypeSet.typeSet(ObjectG5Type.INSTANCE), true, false, Collections.emptySet(), BigDecimal.ZERO)
                .addAllArgsConstructor().build();
    }

    private static G5Structure node(String name, Object next) {
        // Name is set through the builder, but Next is written only after build(), because a null
        // next makes the node refer to itself, which needs the built instance.
        G5Structure node = G5Structure.builder(LAYOUT).setField(LAYOUT.getField(NAME), name).build();
        node.setFieldValue(LAYOUT.getField(NEXT), next == null ? node : next);
        return node;
    }

    private static G5Array<Object> array(Object... items) {
        // Each null item is replaced by the array itself, so array(null, null) returns an array
        // that contains itself twice.
        G5Array<Object> array = G5Array.initOf(G5TypeSet.typeSet(ObjectG5Type.INSTANCE));
        for (Object item : items) {
            array.add(item == null ? array : item);
        }
        return array;
    }

    /** A map {s: {1}, m: the map itself}. */
    private static G5Map<Object, Object> selfMap() {
        // Keys are String and values are Object, so the map can hold both the set and itself,
        // under "s" and "m".
        G5Map<Object, Object> map = G5Map.init(MapG5Type.INSTANCE.specialize(StringG5Type.INSTANCE.asTypeSet(), G5TypeSet.typeSet(ObjectG5Type.INSTANCE)));
        G5Set<Object> set = G5Set.init(SetG5Type.INSTANCE.specialize(G5TypeSet.typeSet(ObjectG5Type.INSTANCE)));
        set.add(BigDecimal.ONE);
        map.insert("s", set);
        map.insert("m", map);
        return map;
    }

    private String debug(Object value, int bound) {
        // The builder uses the process and the default language alias, and keeps at most bound
        // characters before it adds an ellipsis.
        BoundedDebugStringBuilder builder = new BoundedDebugStringBuilder(process, LangAlias.DEFAULT, bound);
        builder.append(value);
        return builder.toString();
    }

    @Test
    void moduleMakesAStructureHoldingItselfThatRendersWithoutRecursing() {
        // function Make(name) { s = new Node(name); s.Next = s; return s }
        assign(1, true, () -> local(0).create(NODE, 1));
        // s.Next = s: PROP_REF pushes a reference to property Next of local 1, local 1 pushes the
        // value, and ASSIGN stores it, so the structure becomes its own successor.
        local(1).opc(PROP_REF, new Name("Next")).local(1).op(ASSIGN);
        local(1);
        fn("Make", 1, "name");
        Object made = run("Make", "n");
        // Even in the message form, a structure met again inside itself prints as a fixed marker
        // and is not expanded again.
        assertEquals("{Name=n, Next=(Эта структура)}", process.toString(made));
        assertEquals("{Имя=n, Следующий=(Эта структура)}", debug(made, 100));
    }

    @Test
    void valuesRenderForMessagesAndForTheDebugger() {
        // value, toString, debug string
        Object[][] cases = {
            {new BigDecimal("1234.50"), "1234.5", "1234.5"},
            {"text", "text", "text"}, {true, "true", "Истина"}, {UndefinedG5Type.VALUE_INSTANCE, "undefined", "Неопределено"},
            {LocalDate.of(2024, 2, 29), "2024-02-29", "2024-02-29"},
            {LocalDateTime.of(2024, 2, 29, 13, 5, 7), "2024-02-29T13:05:07.000", "2024-02-29T13:05:07.000"},
            {new IllegalArgumentBslException("bad arg"), "IllegalArgumentException: bad arg", "ИсключениеНедопустимыйАргумент: bad arg"},
            {new IllegalArgumentBslException(" "), "IllegalArgumentException", "ИсключениеНедопустимыйАргумент"},
            {array(BigDecimal.ONE, array("x", array()), node("a", BigDecimal.ONE)), "[1, [x, []], {Name=a, Next=1}]",
                "[1, [x, []], {Имя=a, Следующий=1}]"},
            {selfMap(), "{s: {1}, m: (Это Соответствие)}", "{s: {1}, m: (Это Соответствие)}"},
        };
        // Each case is rendered both ways with bound 100, which none of the expected strings
        // reach, so nothing is cut. The cases show that 1234.50 loses its trailing zero and that
        // an exception whose message is one space prints only its type name.
        for (Object[] c : cases) {
            assertEquals(c[1], process.toString(c[0]));
            assertEquals(c[2], debug(c[0], 100));
        }
    }

    @Test
    void functionValueShowsItsFuncTypeWithItsArity() {
        // function Ref() { return Ref }: a reference to the module's method 0
        ModuleAsm refs = new ModuleAsm("Refs", process);
        // METHOD_REF with packed flag (0, false) refers to method 0 of this module, which is Ref
        // itself, the only function it defines.
        refs.op(METHOD_REF, FlagPacker.packFlag(0, false));
        refs.fn("Ref", 0);
        Object ref = refs.run("Ref");
        // The arity appears in the type name, and the return type is shown as Object or Undefined.
        assertEquals("Функция0<Объект|Неопределено>", debug(ref, 100));
    }

    @Test
    void onlyAValueInsideItselfIsMarked() {
        G5Array<Object> twice = array(null, null);
        // Both elements are the array itself. The message form prints the collection marker, and
        // the debug form prints the array's type with a cycle note.
        assertEquals("[(Эта коллекция), (Эта коллекция)]", process.toString(twice));
        assertEquals("[Массив<Объект> (цикл), Массив<Объект> (цикл)]", debug(twice, 200));
        G5Structure b = node("b", BigDecimal.ZERO);
        G5Structure a = node("a", b);
        // a and b now point at each other, so rendering a reaches a again inside b and prints it
        // as its qualified Russian type name with the cycle note.
        b.setFieldValue(LAYOUT.getField(NEXT), a);
        assertEquals("{Имя=a, Следующий={Имя=b, Следующий=Пример::Узел (цикл)}}", debug(a, 200));
        // b appears twice as a sibling, not inside itself, so both copies render in full; only a
        // value met again on its own path of enclosing values is marked.
        G5Array<Object> siblings = array(b, b);
        // Setting Next to "end" breaks the a–b cycle before the siblings are rendered.
        b.setFieldValue(LAYOUT.getField(NEXT), "end");
        assertEquals("[{Имя=b, Следующий=end}, {Имя=b, Следующий=end}]", debug(siblings, 200));
    }

    @Test
    void debugTextIsCutAtItsBound() {
        // The bound counts characters: "1234.5" has six, so five are kept and an ellipsis is
        // added, while "12345" fits exactly and gets no ellipsis.
        assertEquals("1234.…", debug(new BigDecimal("1234.50"), 5));
        assertEquals("12345", debug(new BigDecimal("12345"), 5));
        // With bound 4, the text stops after "[abc", before the comma and the second element.
        assertEquals("[abc…", debug(array("abc", "def"), 4));
        BoundedDebugStringBuilder builder = new BoundedDebugStringBuilder(process, LangAlias.DEFAULT, 3);
        // The bound holds across appends: "abcd" is cut to "abc", and the later "e" adds nothing.
        builder.append("abcd");
        builder.append("e");
        assertEquals("abc…", builder.toString());
    }

    @Test
    void valueThatCannotBeRenderedShowsTheEngineMessage() {
        // This structure uses LOST's own layout, which the environment does not return. The array
        // still renders, and this element is replaced by the engine's error text naming the type
        // in Russian.
        G5Structure lost = G5Structure.builder(LOST_LAYOUT).build();
        assertEquals("[1, Ошибка при вычислении представления объекта \"Потерянный\".]", debug(array(BigDecimal.ONE, lost), 200));
    }
}
