/*
 * Exercises the runtime's type system through small assembled functions: type checks and casts,
 * presentations of types, a module-level enum, reflection of properties through GetProperty, and
 * lookup of types by qualified name. Most assertions go through the inherited eval, method and
 * global helpers, which take assembled code or a member name plus the arguments. One test uses a
 * separate assembler that registers the Color enum before laying out functions that use it. Names
 * are checked in both their English and Russian forms.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.ComparableG5Type;
import com.e1c.g5rt.types.base.EnumG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.TypeG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;
import com.e1c.g5rt.types.collections.iface.IG5ReadableSet;
import com.e1c.g5rt.types.enums.OrderEnum;
import com.e1c.g5rt.types.enums.RoundingModeEnum;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.api.exceptions.ReflectionBslException;
import com.e1c.g5rt.xbsl.api.exceptions.TypeCheckException;
import com.e1c.g5rt.xbsl.engine.ModuleAsm;
import com.e1c.g5rt.xbsl.engine.runtime.ModuleEnumItem;
import com.e1c.g5rt.xbsl.engine.runtime.ModuleEnumType;
import example.ImageBuilder;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Types of values, type checks and casts, enums, reflection of properties and finding a type by name. */
class TypesJobTest extends ModuleAsm {

    /**
     * Each item is named by a Term with an English and a Russian name. The tests expect ToString
     * to give the English name and Presentation the Russian one. Ordinals follow list order, so
     * Blue is 2.
     */
    private final List<ModuleEnumItem> colors = List.of(new ModuleEnumItem(Term.term("Red", "Красный")),
            new ModuleEnumItem(Term.term("Green", "Зелёный")), new ModuleEnumItem(Term.term("Blue", "Синий")));
    /**
     * Its qualified name under the example namespace has an English and a Russian form, which show
     * up as Color and Цвет in the tests below.
     */
    private final ModuleEnumType color = new ModuleEnumType("Color", QNames.create(ImageBuilder.NAMESPACE, "Color", "Цвет"),
            VisibilityScope.EVERYWHERE, "Example.Color", colors, 1);

    TypesJobTest() {
        super("Jobs");
    }

    /** The value of a property of the type, read through its property description: t.GetProperty(name).property. */
    private Object describe(IG5Type type, String name, String property) {
        // Local 0 holds the type. GetProperty accepts the property's name in either language and
        // returns a description, whose own property is then read. For example,
        // describe(TypeG5Type.INSTANCE, "BaseTypes", "ReadOnly") yields true.
        return eval(a -> a.local(0).lit(name).call("GetProperty", 1).prop(property), type);
    }

    @Test
    void moduleChecksTypesUsesItsEnumAndReflects() {
        // This separate module registers Color before the functions that refer to it are laid out.
        ModuleAsm a = new ModuleAsm("Jobs");
        a.b.enumType(color);
        // GetType of the value is compared with the enum type itself by EQ, so any Color item
        // yields true.
        a.local(0).call("GetType", 0).lit(color).op(EQ).fn("IsColor", 0, "value");
        // The item is found by either of its names and its Ordinal is read: Синий is Blue, the
        // third item, so the result is 2.
        a.lit(color).local(0).call("ByName", 1).prop("Ordinal").fn("Ordinal", 0, "name");
        // Slot 0 is typed as Color, and the assertion below expects Initial to return Green,
        // colors.get(1).
        a.b.slotTypes(0, color);
        a.op(131, 0).local(0).fn("Initial", 1);
        a.local(0).opc(110, NumberG5Type.INSTANCE).fn("IsNumber", 0, "value");
        // The Name of a property description is a Term, and its Russian part for BaseTypes is
        // БазовыеТипы.
        a.local(0).lit("BaseTypes").call("GetProperty", 1).prop("Name").prop("Russian").fn("PropertyName", 0, "type");
        a.local(0).global("FindType", 1).fn("Find", 0, "name");

        assertEquals(true, a.run("IsColor", colors.get(2)));
        assertEquals(n("2"), a.run("Ordinal", "Синий"));
        assertEquals(colors.get(1), a.run("Initial"));
        assertEquals(true, a.run("IsNumber", n("1")));
        assertEquals("БазовыеТипы", a.run("PropertyName", TypeG5Type.INSTANCE));
        assertEquals(NumberG5Type.INSTANCE, a.run("Find", "Std::Number"));
    }

    @Test
    void typeCheckOpcodesCheckAndCast() {
        // A string matches the union of Number and String, and a boolean does not. A number also
        // matches Comparable, and an enum item matches Enum.
        G5TypeSet numberOrString = G5TypeSet.typeSet(NumberG5Type.INSTANCE, StringG5Type.INSTANCE);
        assertEquals(true, eval(a -> a.local(0).opc(110, numberOrString), "x"));
        assertEquals(true, eval(a -> a.local(0).opc(110, ComparableG5Type.INSTANCE), n("1")));
        assertEquals(false, eval(a -> a.local(0).opc(110, numberOrString), true));
        assertEquals(true, eval(a -> a.local(0).opc(110, EnumG5Type.INSTANCE), colors.get(0)));

        // When the value matches the type set, it passes through unchanged. A mismatch throws
        // TypeCheckException rather than yielding false.
        assertEquals("x", eval(a -> a.local(0).opc(111, numberOrString), "x"));
        assertThrows(TypeCheckException.class, () -> eval(a -> a.local(0).opc(111, NumberG5Type.INSTANCE), "x"));
        // These two instructions have no type operand. The expected outcomes are that a number and
        // true pass through, while a string and Undefined throw.
        assertEquals(n("1"), eval(a -> a.local(0).op(112, 0), n("1")));
        assertThrows(TypeCheckException.class, () -> eval(a -> a.local(0).op(112, 0), "1"));
        assertEquals(true, eval(a -> a.local(0).op(113, 0), true));
        assertThrows(TypeCheckException.class, () -> eval(a -> a.local(0).op(113, 0), UndefinedG5Type.VALUE_INSTANCE));
    }

    @Test
    void typesOfValuesCompareAndPresent() {
        assertEquals(NumberG5Type.INSTANCE, method(n("3"), "GetType"));
        // GetType of a number is Number, so comparing it with String by EQ gives false.
        assertEquals(false, eval(a -> a.local(0).call("GetType", 0).lit(StringG5Type.INSTANCE).op(EQ), n("3")));
        assertEquals("Число", method(NumberG5Type.INSTANCE, "Presentation"));
        assertEquals("Number", method(NumberG5Type.INSTANCE, "ToString"));
        // A specialized Array includes its element type in its presentation.
        assertEquals("Массив<Число>", method(ArrayG5Type.INSTANCE.specialize(NumberG5Type.INSTANCE.asTypeSet()), "Presentation"));
        assertEquals(true, method(NumberG5Type.INSTANCE, "CanBeAssignedTo", ComparableG5Type.INSTANCE.specialize(NumberG5Type.INSTANCE.asTypeSet())));
        // The items of the BaseTypes property equal those of getBaseTypes, in the same order.
        assertEquals(List.of(TypeG5Type.INSTANCE.getBaseTypes().toArray()),
                ((IG5ReadableArray<?>) eval(a -> a.local(0).prop("BaseTypes"), TypeG5Type.INSTANCE)).asCollection());
    }

    @Test
    void moduleEnumItemsByNameOrdinalAndPresentation() {
        // An unknown item name throws rather than yielding Undefined.
        assertThrows(IllegalArgumentBslException.class, () -> method(color, "ByName", "Pink"));
        assertEquals(colors, ((IG5ReadableArray<?>) method(color, "Items")).asCollection());
        assertEquals("Зелёный", method(colors.get(1), "Presentation"));
        assertEquals("Green", method(colors.get(1), "ToString"));
        // With operand 1, this instruction is expected to give the same Russian name that
        // Presentation gives.
        assertEquals("Красный", eval(a -> a.local(0).op(49, 1), colors.get(0)));
        assertEquals(color, method(colors.get(0), "GetType"));
        assertEquals("Цвет", method(color, "Presentation"));
        assertEquals("Color", method(color, "ToString"));
    }

    @Test
    void propertyDescriptionsNameTypeAndAccess() {
        // The description found by the Russian name still holds the full Term with both names.
        assertEquals(Term.term("BaseTypes", "БазовыеТипы"), describe(TypeG5Type.INSTANCE, "БазовыеТипы", "Name"));
        // Types is a set with one member: a readable array of types.
        IG5ReadableSet<?> types = (IG5ReadableSet<?>) describe(TypeG5Type.INSTANCE, "BaseTypes", "Types");
        assertEquals(1, types.size());
        assertEquals(true, types.contains(ReadableArrayG5Type.of(TypeG5Type.typeSet())));
        assertEquals(true, describe(TypeG5Type.INSTANCE, "BaseTypes", "ReadOnly"));
        // The property is found by its Russian name, yet both ToString and Presentation give the
        // English Ordinal.
        assertEquals("Ordinal", eval(a -> a.local(0).lit("Порядок").call("GetProperty", 1).call("ToString", 0), EnumG5Type.INSTANCE));
        assertEquals("Ordinal", eval(a -> a.local(0).lit("Порядок").call("GetProperty", 1).call("Presentation", 0), EnumG5Type.INSTANCE));

        // Get reads the property from local 1: the Ordinal of HALF_EVEN is expected to be 6. A
        // string is not an enum value, so Get on it throws.
        assertEquals(n("6"), eval(a -> a.local(0).lit("Ordinal").call("GetProperty", 1).local(1).call("Get", 1),
                EnumG5Type.INSTANCE, RoundingModeEnum.HALF_EVEN));
        assertThrows(IllegalArgumentBslException.class, () -> eval(a -> a.local(0).lit("Ordinal").call("GetProperty", 1)
                .local(1).call("Get", 1), EnumG5Type.INSTANCE, "text"));
        // Setting Ordinal throws ReflectionBslException, and so does GetProperty for a name the
        // type lacks.
        assertThrows(ReflectionBslException.class, () -> eval(a -> a.local(0).lit("Ordinal").call("GetProperty", 1)
                .local(1).lit(n("1")).call("Set", 2), EnumG5Type.INSTANCE, RoundingModeEnum.UP));
        assertThrows(ReflectionBslException.class, () -> method(TypeG5Type.INSTANCE, "GetProperty", "Nope"));
    }

    @Test
    void findTypeLooksUpQualifiedNames() {
        // The namespace and the type name are each accepted in either language. A specialized
        // Array gives its element type in angle brackets, and built-in enums are found too.
        assertEquals(NumberG5Type.INSTANCE, global(false, "FindType", "Std::Число"));
        assertEquals(ArrayG5Type.INSTANCE.specialize(NumberG5Type.INSTANCE.asTypeSet()), global(false, "FindType", "Std::Array<Std::Number>"));
        assertEquals(RoundingModeEnum.UP.getG5Type(), global(false, "FindType", "Std::RoundingMode"));
        assertEquals(OrderEnum.ASCENDING.getG5Type(), global(false, "FindType", "Стд::ПорядокСортировки"));
        // An unqualified, unknown, unclosed or empty name each yields Undefined instead of
        // throwing. The name itself serves as the failure message.
        for (String name : new String[] {"Number", "Std::Nope", "Std::Array<", ""}) {
            assertEquals(UndefinedG5Type.VALUE_INSTANCE, global(false, "FindType", name), name);
        }
    }
}
