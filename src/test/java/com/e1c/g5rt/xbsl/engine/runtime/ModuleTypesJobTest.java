package com.e1c.g5rt.xbsl.engine.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.struct.G5Structure;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.xbsl.api.IBslModuleType;
import com.e1c.g5rt.xbsl.api.IBslObjectMetaObject;
import com.e1c.g5rt.xbsl.api.ILiteralLoader;
import com.e1c.g5rt.xbsl.api.exceptions.BslUnhandledException;
import com.e1c.g5rt.xbsl.api.exceptions.DynamicExecutionException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalStateExceptionG5Type;
import com.e1c.g5rt.xbsl.api.exceptions.ReflectionBslException;
import com.e1c.g5rt.xbsl.api.exceptions.TypeCheckException;
import com.e1c.g5rt.xbsl.engine.ModuleAsm;
import com.e1c.g5rt.xbsl.engine.image.AnnotatedIndexes;
import com.e1c.g5rt.xbsl.engine.image.BlockTable;
import com.e1c.g5rt.xbsl.engine.image.InstructionPacker;
import com.e1c.g5rt.xbsl.engine.image.ObjectTypeImage;
import com.e1c.g5rt.xbsl.engine.image.ObjectTypeImage.FieldDescriptor;
import com.e1c.g5rt.xbsl.engine.util.DefaultRuntimeEnvironment;
import com.e1c.g5rt.xbsl.engine.util.TypeSpecLookup;
import example.HostExample.HostProcess;
import example.ImageBuilder;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;

/**
 * A module's own types. Point is a structure (X: Number; Y: Number = 5; Label: String = "p", read-only)
 * with a declared constructor Point(Label) and the all-fields one; AppError is an exception type (Code: Number;
 * Hint: String = "none", read-only) with a declared constructor AppError(Description, Code) and the implicit ones.
 */
class ModuleTypesJobTest extends ModuleAsm {

    /**
     * The same instance is the key in the module's meta-object map and what a built structure
     * reports as its type, so assertions compare it with assertSame.
     */
    static final BslStructureType POINT = new BslStructureType("point", QNames.create(ImageBuilder.NAMESPACE, "Point"),
            VisibilityScope.EVERYWHERE, "");
    static final ExceptionObjectType APP_ERROR = new ExceptionObjectType("app-error",
            QNames.create(ImageBuilder.NAMESPACE, "AppError"), VisibilityScope.EVERYWHERE, "");
    /**
     * X is writable with no default, Y is writable with default 5, and Label is read-only with
     * default "p". ctor(2) declares Point(Label) by Label's field index. The image is static
     * because the host environment in the last test builds Point's layout from it.
     */
    static final ObjectTypeImage<BslStructureType> POINT_IMAGE = new ObjectTypeImage<>("Point", POINT,
            new FieldDescriptor[] {field("X", NumberG5Type.INSTANCE, true, null), field("Y", NumberG5Type.INSTANCE, true,
            new BigDecimal(5)), field("Label", StringG5Type.INSTANCE, false, "p")}, new AnnotatedIndexes[] {ctor(2)},
            Collections.emptySet());

    ModuleTypesJobTest() {
        super("Shapes");
        // In ctor(-1, 0), 0 is Code's field index and -1 stands for Description, which is not one
        // of this image's fields. The result is the declared AppError(Description, Code).
        b.type(POINT_IMAGE).type(new ObjectTypeImage<>("AppError", APP_ERROR, new FieldDescriptor[] {field("Code",
                NumberG5Type.INSTANCE, true, null), field("Hint", StringG5Type.INSTANCE, false, "none")},
                new AnnotatedIndexes[] {ctor(-1, 0)}, Collections.emptySet()));
    }

    /**
     * A false mutable flag makes the field read-only; writes to it must fail both from the module
     * and through reflection.
     */
    static FieldDescriptor field(String name, IG5Type type, boolean mutable, Object defaultValue) {
        return new FieldDescriptor(name, G5TypeSet.typeSet(type), mutable, defaultValue, Collections.emptySet());
    }

    static AnnotatedIndexes ctor(Integer... indexes) {
        // Every parameter index gets an empty annotation set, so the two lists always have the
        // same length.
        return new AnnotatedIndexes(List.of(indexes), Collections.nCopies(indexes.length, Set.of()), Collections.emptySet());
    }

    static Object field(Object structure, String name) {
        // Fields are looked up by their std-qualified name, whatever namespace the module uses.
        return ((G5Structure) structure).getFieldValue(QNames.inStd(name));
    }

    /** local[slot].name = local[slot + 1], checked at run time when {@code checked}; then pushes local[slot] */
    void setProp(int slot, String name, boolean checked) {
        local(slot);
        opc(PROP_REF, new Name(name));
        local(slot + 1);
        // CHECKED goes right before ASSIGN so that the value is type-checked as it is written.
        if (checked) {
            op(CHECKED, 0);
        }
        op(ASSIGN, 0);
        // The structure is left on the stack, so these functions return it and a test can read the
        // written field.
        local(slot);
    }

    /** function Job(x): x = new Point(x, 2); x.Y = x.X + x.Y; return x */
    void job() {
        op(SLOT, 0);
        local(0);
        lit(new BigDecimal(2));
        // Two arguments fill X and Y of the all-fields constructor, and Label keeps its default
        // "p". For example, Job(40) builds X=40, Y=2.
        create(POINT, 2);
        op(ASSIGN, 0);
        local(0);
        // The Y reference is pushed before the values being added, so ASSIGN writes the sum into
        // it.
        opc(PROP_REF, new Name("Y"));
        prop(0, "X");
        prop(0, "Y");
        op(ADD, 0);
        op(ASSIGN, 0);
        local(0);
        fn("Job", 0, "p");
    }

    @Test
    void moduleBuildsItsStructureAndReachesItsTypesMetaObjects() {
        job();
        Object p = run("Job", new BigDecimal(40));
        assertSame(POINT, ((G5Structure) p).getG5Type());
        // Y = X + Y = 40 + 2 = 42, and Label still holds its default.
        assertEquals(List.of(new BigDecimal(40), new BigDecimal(42), "p"), List.of(field(p, "X"), field(p, "Y"), field(p, "Label")));

        Map<IBslModuleType, IBslObjectMetaObject> metas = module.getObjectsMetaObjects();
        // Only the module's own two types have meta objects, keyed by the same static instances.
        assertEquals(Set.of(POINT, APP_ERROR), metas.keySet());
        // Point: the one of all fields, then Point(Label); AppError: (Description, Code, Hint), (…, Cause), then its own
        assertEquals(List.of(3, 1), assertInstanceOf(StructureMetaObject2.class, metas.get(POINT)).getMetaConstructors()
                .stream().map(c -> c.getParametersCount()).toList());
        assertEquals(List.of(3, 4, 2), assertInstanceOf(ObjectMetaObject.class, metas.get(APP_ERROR)).getMetaConstructors()
                .stream().map(c -> c.getParametersCount()).toList());
    }

    /** Make(label): new Point(label); Copy(p): new Point(p.X, p.Y, p.Label); Equal(a, b): a = b; SetY(p, y): p.Y = y */
    @Test
    void structuresTakeDefaultsCompareByValueAndCopy() {
        local(0);
        // One argument selects the declared Point(Label), so "q" lands in Label.
        create(POINT, 1);
        fn("Make", 0, "label");
        prop(0, "X");
        prop(0, "Y");
        prop(0, "Label");
        create(POINT, 3);
        fn("Copy", 0, "p");
        local(0);
        local(1);
        op(EQ, 0);
        fn("Equal", 0, "a", "b");
        setProp(0, "Y", false);
        fn("SetY", 0, "p", "y");
        // X has no default: it takes its type's initial value; Y takes its default
        Object p = run("Make", "q");
        assertEquals(List.of(BigDecimal.ZERO, new BigDecimal(5), "q"), List.of(field(p, "X"), field(p, "Y"), field(p, "Label")));
        Object copy = run("Copy", p);
        assertNotSame(p, copy);
        assertEquals(true, run("Equal", p, copy));
        run("SetY", copy, new BigDecimal(8));
        // Writing the copy's Y leaves the original untouched, so the two share no field storage.
        assertEquals(new BigDecimal(5), field(p, "Y"));
        assertEquals(false, run("Equal", p, copy));
        // numbers in fields compare as the engine's = does: 5 = 5.0
        run("SetY", copy, new BigDecimal("5.0"));
        assertEquals(true, run("Equal", p, copy));
    }

    /** Sum(p): p.Стд::X + p.Пример::Y; fields are named in std, so the module's namespace is tried again there */
    @Test
    void fieldsReadByQualifiedNamesInEitherLanguage() {
        local(0).opc(PROP, new QName("Стд", "X"));
        local(0).opc(PROP, new QName("Пример", "Y"));
        op(ADD, 0);
        fn("Sum", 0, "p");
        local(0);
        create(POINT, 1);
        fn("Make", 0, "label");
        // Make("q") gives X=0 and Y=5, so the sum is 0 + 5 = 5.
        assertEquals(new BigDecimal(5), run("Sum", run("Make", "q")));
    }

    /** function SetX(p, v) p.X = v; function SetLabel(p, v) p.Label = v; function Make(x) return new Point(x, 1): checked */
    @Test
    void checkedWritesAndConstructorsRejectWrongValues() {
        setProp(0, "X", true);
        fn("SetX", 0, "p", "v");
        setProp(0, "Label", true);
        fn("SetLabel", 0, "p", "v");
        local(0);
        lit(BigDecimal.ONE);
        op(FLAGS, InstructionPacker.pack(2, true, InstructionPacker.KIND_0));
        op(CHECKED, 0);
        op(NEW, b.constant(POINT));
        fn("Make", 0, "x");
        Object p = run("Make", BigDecimal.ONE);
        assertEquals(new BigDecimal(3), field(run("SetX", p, new BigDecimal(3)), "X"));
        // A checked write of a String into the Number field X fails the type check.
        assertThrows(TypeCheckException.class, () -> run("SetX", p, "text"));
        assertThrows(DynamicExecutionException.class, () -> run("SetLabel", p, "q"));
        assertEquals("p", field(p, "Label"));
        // The checked constructor rejects a String for X just as a checked write does.
        assertThrows(TypeCheckException.class, () -> run("Make", "text"));
    }

    /**
     * function Raise(code): try { throw new AppError("failed", code, "retry", new IllegalStateException("root")) }
     * catch (e: IllegalStateException) { return "wrong" } catch (e: AppError) { return e.Hint + "/" + e.Description + "/"
     * + e.Cause.Description }; Fail(code): throw new AppError("failed", code); Recode(e, v): e.Code = v; Rehint(e, v):
     * e.Hint = v (checked)
     */
    @Test
    void moduleExceptionTypeCarriesFieldsAndIsCaughtByItsType() {
        op(TRY, 0);
        lit("failed");
        local(0);
        lit("retry");
        lit("root");
        create(IllegalStateExceptionG5Type.INSTANCE, 1);
        // Four arguments select the implicit constructor (Description, Code, Hint, Cause).
        create(APP_ERROR, 4);
        op(THROW, 0);
        // The returned instruction positions of the two handlers are what the block table below
        // refers to.
        int wrong = b.op(LIT, b.constant("wrong"));
        op(RET_VAL, 0);
        op(RETURN, 0);
        // The caught exception lands in local slot 1, which the handler reads.
        int right = b.op(CATCH, 1);
        prop(1, "Hint");
        lit("/");
        op(ADD, 0);
        prop(1, "Description");
        op(ADD, 0);
        lit("/");
        op(ADD, 0);
        prop(1, "Cause", "Description");
        op(ADD, 0);
        // Entries are matched by type, so the IllegalStateException entry placed first must not
        // catch an AppError; the expected result is "retry/failed/root", not "wrong".
        blocks.add(new BlockTable(-1, -1, new BlockTable.BlockEntry[] {
                new BlockTable.BlockEntry(new int[] {b.constant(IllegalStateExceptionG5Type.INSTANCE)}, wrong),
                new BlockTable.BlockEntry(new int[] {b.constant(APP_ERROR)}, right)}));
        fn("Raise", 1, "code");
        lit("failed");
        local(0);
        // Two arguments select the declared AppError(Description, Code), so Hint keeps its default
        // "none".
        create(APP_ERROR, 2);
        op(THROW, 0);
        fn("Fail", 0, "code");
        setProp(0, "Code", true);
        fn("Recode", 0, "e", "v");
        setProp(0, "Hint", true);
        fn("Rehint", 0, "e", "v");

        assertEquals("retry/failed/root", run("Raise", BigDecimal.ONE));
        // A module exception that leaves the module surfaces as EndUserBslException, carrying its
        // type and message.
        EndUserBslException e = assertThrows(EndUserBslException.class, () -> run("Fail", new BigDecimal(42)));
        assertEquals(List.of(APP_ERROR, "failed"), List.of(e.getG5Type(), e.getRawMessage()));
        // getProperties holds only the type's own fields; Description is not among them.
        assertEquals(Map.of("Code", new BigDecimal(42), "Hint", "none"), e.getProperties());
        run("Recode", e, new BigDecimal(7));
        // Hint is read-only; the failed write leaves it "none", while Code now holds 7.
        assertThrows(DynamicExecutionException.class, () -> run("Rehint", e, "x"));
        assertEquals(Map.of("Code", new BigDecimal(7), "Hint", "none"), e.getProperties());
    }

    /** Described(t, name): t.GetProperty(name); ReadOnly(t, name): Described(t, name).ReadOnly; Reflect(d, p, v): d.Set(p, v) */
    @Test
    void fieldsAreDescribedAndWrittenThroughReflection() {
        job();
        locals(2).call("GetProperty", 1);
        int described = fn("Described", 0, "t", "name");
        local(0);
        local(1);
        // The call targets the module's own Described function through the index that fn returned.
        call(described, 2, true);
        prop("ReadOnly");
        fn("ReadOnly", 0, "t", "name");
        locals(3).call("Set", 2, false);
        local(1);
        fn("Reflect", 0, "d", "p", "v");
        // Job(1) builds X=1 and Y=1+2=3.
        Object p = run("Job", BigDecimal.ONE);
        Object y = run("Described", POINT, "Y");
        // Y is writable and Label is read-only, as declared in the image.
        assertEquals(List.of(false, true), List.of(run("ReadOnly", POINT, "Y"), run("ReadOnly", POINT, "Label")));
        assertEquals(new BigDecimal(7), field(run("Reflect", y, p, new BigDecimal(7)), "Y"));
        // A reflective write is type-checked and fails with ReflectionBslException, not
        // TypeCheckException.
        assertThrows(ReflectionBslException.class, () -> run("Reflect", y, p, "text"));
        assertThrows(ReflectionBslException.class, () -> run("Reflect", run("Described", POINT, "Label"), p, "q"));
        // The failed reflective writes changed nothing: Y keeps 7 and Label keeps "p".
        assertEquals(List.of(new BigDecimal(7), "p"), List.of(field(p, "Y"), field(p, "Label")));
    }

    /** Module Client, function Sum(p) return p.X + p.Y, reads a Point it does not define: the layout comes from the host. */
    @Test
    void structureInAnotherModuleTakesTheHostsLayout() {
        job();
        Object p = run("Job", BigDecimal.ONE);
        // Client defines no Point, so reading X and Y depends on the process finding Point's
        // layout.
        ModuleAsm client = new ModuleAsm("Client");
        client.prop(0, "X").prop(0, "Y").op(ADD, 0).fn("Sum", 0, "p");
        // a process that has not met Point yet asks the host; with no layout there the read fails
        HostProcess bare = new HostProcess(new DefaultRuntimeEnvironment(new TypeSpecLookup(), type -> null));
        assertThrows(BslUnhandledException.class, () -> client.run(bare, "Sum", p));
        HostProcess host = new HostProcess(new DefaultRuntimeEnvironment(new TypeSpecLookup(),
                type -> type == POINT ? StructureLayouts.buildLayoutEx(POINT_IMAGE, ILiteralLoader.EMPTY) : null));
        // With the layout from the host, Job(1)'s structure sums to 1 + 3 = 4.
        assertEquals(new BigDecimal(4), client.run(host, "Sum", p));
    }
}
