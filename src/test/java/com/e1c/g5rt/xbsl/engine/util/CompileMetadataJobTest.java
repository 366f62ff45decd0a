package com.e1c.g5rt.xbsl.engine.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.KeyAndValueG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.collections.impl.G5KeyAndValue;
import com.e1c.g5rt.types.pattern.G5Match;
import com.e1c.g5rt.types.pattern.G5Pattern;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.func.IG5Func;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileEnvironment;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaObject;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaProperty;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaObject;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.api.Skipped;
import com.e1c.g5rt.xbsl.engine.corelib.StringCompileMeta;
import com.e1c.g5rt.xbsl.engine.corelib.impl.MetaObjectRegistry;
import com.e1c.g5rt.xbsl.engine.image.InstructionPacker;
import com.e1c.g5rt.xbsl.engine.runtime.BslOperations;
import com.e1c.g5rt.xbsl.engine.runtime.CompiledModule;
import example.HostExample;
import example.HostExample.HostProcess;
import example.ImageBuilder;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** J12: what a compiler asks of the engine: the compile-time meta objects of the built-in types, and type lookup. */
class CompileMetadataJobTest {

    private final DefaultRuntimeEnvironment env = new DefaultRuntimeEnvironment(new TypeSpecLookup(), type -> null);
    private final HostProcess process = new HostProcess(env);

    /** Runs a member; a number left without a case ends in the dispatcher's IllegalStateException carrying it. */
    private static void assertHasCase(int number, Executable member) {
        try {
            member.execute();
        } catch (IllegalStateException e) {
            assertNotEquals(Integer.toString(number), e.getMessage());
        } catch (Throwable e) {
            // a case ran and failed on the missing arguments
        }
    }

    /** Each parameter has names in both languages that find it, and a default of its own type. */
    private void assertParameters(String where, IParameterCollection member) {
        for (int p = 0; p < member.getParametersCount(); p++) {
            for (LangAlias alias : List.of(LangAlias.English, LangAlias.Russian)) {
                assertEquals(p, member.getParamIndex(member.getParameterName(p, alias)), where + " " + alias);
            }
            Object value = member.parameterHasDefaultValue(p) ? member.getParameterDefaultValue(p) : Skipped.INSTANCE;
            if (value != Skipped.INSTANCE && value != null) {
                assertTrue(BslOperations.checkObjectType(value, G5TypeSet.typeSet(member.getParameterTypes(p)), env), where);
            }
        }
    }

    /** A module finds a method and a property of a built-in type by their Russian names. */
    @Test
    void moduleFindsMembersByTheirRussianNames() {
        ImageBuilder b = new ImageBuilder("Names");
        int upper = b.op(HostExample.LOAD_LOCAL, 0);
        b.op(HostExample.CALL_FLAGS, InstructionPacker.pack(0, true, InstructionPacker.KIND_2));
        b.op(HostExample.INVOKE, b.constant(new Name("ВВерхнийРегистр")));
        b.op(HostExample.SET_RETURN);
        b.op(HostExample.RETURN);
        b.function("Upper", upper, 0, "s");
        int key = b.op(HostExample.LOAD_LOCAL, 0);
        b.op(21, b.constant(new Name("Ключ")));
        b.op(HostExample.SET_RETURN);
        b.op(HostExample.RETURN);
        b.function("Key", key, 0, "pair");
        CompiledModule module = process.load(b);
        assertEquals("AB", HostExample.invoke(module, "Upper", process, "aB"));
        G5GenType pairType = KeyAndValueG5Type.INSTANCE.specialize(Set.of(StringG5Type.INSTANCE), Set.of(NumberG5Type.INSTANCE));
        assertEquals("k", HostExample.invoke(module, "Key", process, new G5KeyAndValue<>(pairType, "k", BigDecimal.ONE)));
    }

    @Test
    void everyBuiltinTypeHasItsCompileTimeMetaNumberedAsItsRuntimeMetaDispatches() {
        ICompileEnvironment compiler = env;
        for (G5TypeSpec spec : BuiltinTypeRegistry.getAllSpecs()) {
            ICompileTimeMetaObject compile = compiler.getMetaObject(spec);
            IMetaObject runtime = env.getMetaObject(spec);
            assertEquals(spec, compile.owner());
            List<ICompileTimeMetaMethod> methods = new ArrayList<>(compile.getPermanentMetaMethods());
            methods.addAll(compile.getStaticMetaMethods());
            List<IMetaMethod> invokers = new ArrayList<>(runtime.getPermanentMetaMethods());
            invokers.addAll(runtime.getStaticMetaMethods());
            assertEquals(methods.size(), invokers.size());
            for (int i = 0; i < methods.size(); i++) {
                ICompileTimeMetaMethod method = methods.get(i);
                IMetaMethod invoker = invokers.get(i);
                String where = spec + " method " + i;
                assertEquals(spec, method.owner(), where);
                assertEquals(method.getQNames(), invoker.getQNames(), where);
                assertTrue(!method.getQNames().getName(LangAlias.English).isEmpty()
                        && !method.getQNames().getName(LangAlias.Russian).isEmpty(), where);
                assertEquals(method.getParametersCount(), invoker.getParametersCount(), where);
                assertParameters(where, method);
                assertHasCase(i, () -> invoker.invoke(null, new Object[invoker.getParametersCount()], process));
            }
            int properties = compile.getPermanentMetaProperties().size();
            int constructors = compile.getMetaConstructors().size();
            List<ICompileTimeMetaProperty> compileProperties = new ArrayList<>(compile.getPermanentMetaProperties());
            assertEquals(properties, runtime.getPermanentMetaProperties().size(), spec.toString());
            assertEquals(constructors, runtime.getMetaConstructors().size(), spec.toString());
            int i = 0;
            for (IMetaProperty property : runtime.getPermanentMetaProperties()) {
                ICompileTimeMetaProperty declared = compileProperties.get(i);
                assertEquals(List.of(spec, declared.getQNames(), declared.isWriteable(), Set.copyOf(declared.getTypes())),
                        List.of(property.owner(), property.getQNames(), property.isWriteable(), Set.copyOf(property.getTypes())),
                        spec + " property " + i);
                assertTrue(!declared.getQNames().getName(LangAlias.English).isEmpty()
                        && !declared.getQNames().getName(LangAlias.Russian).isEmpty(), spec + " property " + i);
                assertHasCase(i++, () -> property.get(null, process));
            }
            i = 0;
            for (IMetaConstructor constructor : runtime.getMetaConstructors()) {
                assertEquals(spec, constructor.owner());
                assertParameters(spec + " constructor " + i, constructor);
                assertHasCase(i++, () -> constructor.invoke((IG5Type) spec, new Object[constructor.getParametersCount()], process));
            }
            if (runtime instanceof MetaObjectBase) {
                MetaObjectBase demux = (MetaObjectBase) runtime;
                String[] beyond = {
                    assertThrows(IllegalStateException.class, () -> demux.callMethodN(methods.size(), null, new Object[3], process)).getMessage(),
                    assertThrows(IllegalStateException.class, () -> demux.getPropertyN(properties, null, process)).getMessage(),
                    assertThrows(IllegalStateException.class, () -> demux.create((IG5Type) spec, constructors, new Object[3], process)).getMessage()};
                assertEquals(List.of(Integer.toString(methods.size()), Integer.toString(properties), Integer.toString(constructors)),
                        List.of(beyond), spec.toString());
            }
        }
    }

    /** Entry by entry of the String type: receiver, arguments (the rest take the compile-time defaults) and the result. */
    @Test
    void everyStringEntryDoesWhatItsCompileTimeEntryNames() {
        IG5Func<G5Match, String> star = match -> "*";
        Object[][] entries = {
            {"Length", "abc", 3}, {"IsEmpty", "", true}, {"OnlyLetters", "abc", true}, {"OnlyDigits", "abc", false},
            {"OnlyLettersOrDigits", "ab1", true}, {"CompareTo", "abc", "ABD", true, -1},
            {"TrimFromBegin", " a ", "a "}, {"TrimFromEnd", " a ", " a"}, {"Trim", " a ", "a"},
            {"ToUpperCase", "aB", "AB"}, {"ToLowerCase", "aB", "ab"}, {"Reverse", "abc", "cba"},
            {"Remove", "abab", "b", "aa"}, {"Insert", "ac", 1, "b", "abc"}, {"PadFromBegin", "7", 3, "0", "007"},
            {"PadFromEnd", "7", 3, "0", "700"}, {"RemoveRange", "abcd", 1, "a"}, {"Replace", "abab", "b", "x", "axax"},
            {"Replace", "a1b22", new G5Pattern("\\d+"), "#", "a#b#"}, {"Replace", "a1b22", new G5Pattern("\\d+"), star, "a*b*"},
            {"ReplaceRange", "abcd", "X", 1, 3, "aXd"}, {"SubstringFromBegin", "abcd", 2, "ab"},
            {"SubstringFromEnd", "abcd", 2, "cd"}, {"Substring", "abcd", 1, 3, "bc"}, {"Split", "a,,b", ",", "[a, b]"},
            {"Split", "a1b22c", new G5Pattern("\\d+"), "[a, b, c]"}, {"FullMatch", "123", new G5Pattern("\\d+"), true},
            {"Contains", "Hello", "ELL", true, true}, {"Contains", "Hello", new G5Pattern("l+"), true},
            {"StartsWith", "Hello", "He", true}, {"EndsWith", "Hello", "He", false}, {"Find", "abcabc", "c", 2},
            {"FindFromEnd", "abcabc", "c", 5}, {"OccurrenceCount", "abcabc", "bc", 2}, {"GetLines", "a\nb", "[a, b]"},
            {"CharAt", "abc", 1, "b"}, {"ToBytes", "ab", "6162"}, {"Presentation", "ab", "ab"}, {"ToString", "ab", "ab"}};
        List<? extends ICompileTimeMetaMethod> compile = StringCompileMeta.instance.getMethods();
        List<? extends IMetaMethod> runtime = new ArrayList<>(env.getMetaObject(StringG5Type.INSTANCE).getPermanentMetaMethods());
        assertEquals(entries.length, compile.size());
        for (int i = 0; i < entries.length; i++) {
            Object[] entry = entries[i];
            ICompileTimeMetaMethod method = compile.get(i);
            assertEquals(entry[0], method.getQNames().getName(LangAlias.English), "entry " + i);
            Object[] args = new Object[method.getParametersCount()];
            for (int a = 0; a < args.length; a++) {
                Object given = a + 2 < entry.length - 1 ? entry[a + 2] : method.getParameterDefaultValue(a);
                args[a] = given instanceof Integer ? BigDecimal.valueOf((Integer) given) : given;
            }
            Object result = runtime.get(i).invoke(entry[1], args, process);
            assertTrue(BslOperations.checkObjectType(result, G5TypeSet.typeSet(method.getReturnTypes()), env), "entry " + i);
            Object expected = entry[entry.length - 1];
            assertEquals(expected instanceof Integer ? BigDecimal.valueOf((Integer) expected) : expected,
                    expected instanceof String && !(result instanceof String) ? process.toString(result) : result, "entry " + i);
        }
    }

    @Test
    void typesAreFoundByEitherNameAndByUniqueId() {
        TypeSpecLookup lookup = new TypeSpecLookup();
        for (G5TypeSpec spec : BuiltinTypeRegistry.getAllSpecs()) {
            assertEquals(List.of(spec), lookup.findSpecs(new Name(spec.getQNames().getName(LangAlias.English))), spec.toString());
            assertEquals(List.of(spec), lookup.findSpecs(new Name(spec.getQNames().getName(LangAlias.Russian))), spec.toString());
            assertEquals(spec, BuiltinTypeRegistry.findSpecByIdentifier(spec.getUniqueId()), spec.toString());
        }
        assertEquals(List.of(), lookup.findSpecs(new Name("NoSuchType")));
        assertNull(BuiltinTypeRegistry.findSpecByIdentifier("NoSuchType"));
    }

    @Test
    void extraSpecsFollowTheBuiltinOneOnlyForAPlainName() {
        G5TypeSpec extra = new G5SimpleType(QNames.create(ImageBuilder.NAMESPACE, "String"), "extra-String") {
        };
        TypeSpecLookup lookup = new TypeSpecLookup() {
            @Override
            protected List<G5TypeSpec> findExtraSpecs(Name name) {
                return name.getName().equals("String") ? List.of(extra) : List.of();
            }
        };
        assertEquals(List.of(StringG5Type.INSTANCE, extra), lookup.findSpecs(new Name("String")));
        assertEquals(List.of(StringG5Type.INSTANCE), lookup.findSpecs(new QName("Std", "String")));
    }

    @Test
    void compileEnvironmentGivesRegisteredThenExtraThenStructuralMeta() {
        G5TypeSpec own = new ImageBuilder("Own").moduleType();
        ICompileTimeMetaObject ownMeta = new CompileMetaObjectBase() {
            @Override
            public G5TypeSpec owner() {
                return own;
            }
        };
        BaseCompileEnvironment compiler = new BaseCompileEnvironment(type -> null) {
            @Override
            protected ICompileTimeMetaObject findExtraMetaObject(G5TypeSpec spec) {
                return ownMeta;
            }
        };
        assertEquals(MetaObjectRegistry.STRING_META, compiler.getMetaObject(StringG5Type.INSTANCE));
        assertEquals(ownMeta, compiler.getMetaObject(own));
        ICompileTimeMetaObject structural = env.getMetaObject(own);
        assertEquals(own, structural.owner());
        assertTrue(structural.getPermanentMetaMethods().isEmpty());
    }

    /** The signatures a compiler shows, in both languages, from the compile-time entry of String.Find. */
    @Test
    void methodSignaturePresentsParameterAndReturnTypes() {
        ICompileTimeMetaMethod find = StringCompileMeta.instance.getMethods().get(31);
        assertEquals("Find(String: String, From: Number, To: Number): Number",
                MethodSignatures.presentWithParamNames(StringG5Type.INSTANCE, find, LangAlias.English, env));
        assertEquals("Найти(Строка, Число, Число): Число",
                MethodSignatures.presentWithoutParamNames(StringG5Type.INSTANCE, find, LangAlias.Russian, env));
    }
}
