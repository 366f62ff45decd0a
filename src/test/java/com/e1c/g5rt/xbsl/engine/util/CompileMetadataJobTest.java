/*
 * Checks what a compiler needs from the engine: that each built-in type's compile-time meta object
 * lines up with its runtime meta object, index by index, for methods, properties and constructors.
 * It also checks that types are found by plain name in either language, by qualified name and by
 * unique id, that extra specs and extra meta objects come after the registered ones, and how
 * method signatures are shown. Runtime members are dispatched by number, and a number with no case
 * ends in an IllegalStateException whose message is that number; assertHasCase relies on this. A
 * small module first calls a method and reads a property by their Russian names.
 */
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
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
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
import com.e1c.g5rt.xbsl.engine.ModuleAsm;
import com.e1c.g5rt.xbsl.engine.corelib.CharsG5Type;
import com.e1c.g5rt.xbsl.engine.corelib.StringCompileMeta;
import com.e1c.g5rt.xbsl.engine.corelib.impl.MetaObjectRegistry;
import com.e1c.g5rt.xbsl.engine.runtime.BslOperations;
import example.ImageBuilder;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** What a compiler asks of the engine: the compile-time meta objects of the built-in types, and type lookup. */
class CompileMetadataJobTest extends ModuleAsm {

    /**
     * The process's environment is used both as the source of runtime meta objects and, as an
     * ICompileEnvironment, of compile-time ones.
     */
    private final DefaultRuntimeEnvironment env = (DefaultRuntimeEnvironment) process.getEnvironment();

    CompileMetadataJobTest() {
        super("Names");
    }

    /** Runs a member; a number left without a case ends in the dispatcher's IllegalStateException carrying it. */
    private static void assertHasCase(int number, Executable member) {
        try {
            // The member runs with null or empty arguments, so failing is expected. Only an
            // IllegalStateException whose message equals the number shows that the dispatcher had
            // no case; any other Throwable means a case was reached.
            member.execute();
        } catch (IllegalStateException e) {
            assertNotEquals(Integer.toString(number), e.getMessage());
        } catch (Throwable e) {
            // a case ran and failed on the missing arguments
        }
    }

    /** Each parameter has names in both languages that find it, and a default of its own type. */
    private void assertParameters(String where, IParameterCollection member) {
        // For each index p, the English and the Russian name passed to getParamIndex must both
        // give back p. A missing default becomes Skipped, and a null default is not type-checked.
        for (int p = 0; p < member.getParametersCount(); p++) {
            for (LangAlias alias : List.of(LangAlias.English, LangAlias.Russian)) {
                assertEquals(p, member.getParamIndex(member.getParameterName(p, alias)), where + " " + alias);
            }
            Object value = member.parameterHasDefaultValue(p) ? member.getParameterDefaultValue(p) : Skipped.INSTANCE;
            if (value != Skipped.INSTANCE && value != null) {
                // The default must pass BslOperations.checkObjectType against the set of the
                // parameter's declared types, using the process environment.
                assertTrue(BslOperations.checkObjectType(value, G5TypeSet.typeSet(member.getParameterTypes(p)), env), where);
            }
        }
    }

    /** A module finds a method and a property of a built-in type by their Russian names. */
    @Test
    void moduleFindsMembersByTheirRussianNames() {
        // The method is called on local 0 with no arguments, and the property is read from local
        // 0, both looked up by their Russian names.
        local(0).call("ВВерхнийРегистр", 0);
        fn("Upper", 0, "s");
        local(0).prop("Ключ");
        fn("Key", 0, "pair");
        assertEquals("AB", run("Upper", "aB"));
        // The pair type is specialized with String keys and Number values, so the pair can hold
        // "k" and 1.
        G5GenType pairType = KeyAndValueG5Type.INSTANCE.specialize(Set.of(StringG5Type.INSTANCE), Set.of(NumberG5Type.INSTANCE));
        assertEquals("k", run("Key", new G5KeyAndValue<>(pairType, "k", BigDecimal.ONE)));
    }

    @Test
    void everyBuiltinTypeHasItsCompileTimeMetaNumberedAsItsRuntimeMetaDispatches() {
        ICompileEnvironment compiler = env;
        // For each registered spec, permanent methods and then static ones are joined on both
        // sides, so index i has to name the same method in the compile-time list and in the
        // runtime list.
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
                // A null receiver and an all-null argument array are enough here: the call checks
                // only that index i reaches a case, not what the case returns.
                assertHasCase(i, () -> invoker.invoke(null, new Object[invoker.getParametersCount()], process));
            }
            int properties = compile.getPermanentMetaProperties().size();
            int constructors = compile.getMetaConstructors().size();
            List<ICompileTimeMetaProperty> compileProperties = new ArrayList<>(compile.getPermanentMetaProperties());
            assertEquals(properties, runtime.getPermanentMetaProperties().size(), spec.toString());
            assertEquals(constructors, runtime.getMetaConstructors().size(), spec.toString());
            int i = 0;
            // Runtime properties are walked in order and matched with compile-time property i.
            // Owner, names, writability and types must agree, and the types are compared as sets,
            // so their order does not matter.
            for (IMetaProperty property : runtime.getPermanentMetaProperties()) {
                ICompileTimeMetaProperty declared = compileProperties.get(i);
                assertEquals(List.of(spec, declared.getQNames(), declared.isWriteable(), Set.copyOf(declared.getTypes())),
                        List.of(property.owner(), property.getQNames(), property.isWriteable(), Set.copyOf(property.getTypes())),
                        spec + " property " + i);
                assertTrue(!declared.getQNames().getName(LangAlias.English).isEmpty()
                        && !declared.getQNames().getName(LangAlias.Russian).isEmpty(), spec + " property " + i);
                // Reading with a null receiver checks only that property index i has a case in the
                // dispatcher.
                assertHasCase(i++, () -> property.get(null, process));
            }
            i = 0;
            for (IMetaConstructor constructor : runtime.getMetaConstructors()) {
                assertEquals(spec, constructor.owner());
                assertParameters(spec + " constructor " + i, constructor);
                // The spec, cast to IG5Type, is passed as the type to create, with an all-null
                // argument array of the declared length.
                assertHasCase(i++, () -> constructor.invoke((IG5Type) spec, new Object[constructor.getParametersCount()], process));
            }
            // On MetaObjectBase dispatchers, the index one past the last method, property and
            // constructor must reach the default branch. For example, a type with 40 methods must
            // throw with message "40" from callMethodN(40, ...).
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

    /** String, found through G5Types, and Chars, which BuiltinTypeRegistry registers itself. */
    @Test
    void typesAreFoundByEitherNameAndByUniqueId() {
        TypeSpecLookup lookup = new TypeSpecLookup();
        // Each type must come back as the only match for its plain name and for its qualified name
        // in each language, and its unique id must lead back to the same spec.
        for (G5TypeSpec spec : List.of(StringG5Type.INSTANCE, CharsG5Type.INSTANCE)) {
            for (LangAlias alias : List.of(LangAlias.English, LangAlias.Russian)) {
                assertEquals(List.of(spec), lookup.findSpecs(new Name(spec.getQNames().getName(alias))), spec + " " + alias);
                assertEquals(List.of(spec), lookup.findSpecs(spec.getQNames().inLang(alias)), spec + " qualified " + alias);
            }
            assertEquals(spec, BuiltinTypeRegistry.findSpecByIdentifier(spec.getUniqueId()), spec.toString());
        }
        // An unknown name gives an empty list, while an unknown identifier gives null.
        assertEquals(List.of(), lookup.findSpecs(new Name("NoSuchType")));
        assertNull(BuiltinTypeRegistry.findSpecByIdentifier("NoSuchType"));
    }

    @Test
    void extraSpecsFollowTheBuiltinOneOnlyForAPlainName() {
        G5TypeSpec extra = new G5SimpleType(QNames.create(ImageBuilder.NAMESPACE, "String"), "extra-String") {
        };
        // The override offers the extra spec only when the name's text is exactly "String".
        TypeSpecLookup lookup = new TypeSpecLookup() {
            @Override
            protected List<G5TypeSpec> findExtraSpecs(Name name) {
                return name.getName().equals("String") ? List.of(extra) : List.of();
            }
        };
        // A plain name lists the built-in spec first and the extra one after it; a name qualified
        // with Std returns only the built-in spec, without the extra one.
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
        // The type-to-layout function always returns null, and findExtraMetaObject answers ownMeta
        // for any spec at all.
        BaseCompileEnvironment compiler = new BaseCompileEnvironment(type -> null) {
            @Override
            protected ICompileTimeMetaObject findExtraMetaObject(G5TypeSpec spec) {
                return ownMeta;
            }
        };
        // String still gets its registry meta even though findExtraMetaObject would answer for it
        // too, so registered meta objects come first.
        assertEquals(MetaObjectRegistry.STRING_META, compiler.getMetaObject(StringG5Type.INSTANCE));
        assertEquals(ownMeta, compiler.getMetaObject(own));
        // The default environment has no extra meta object for the module type, so it builds a
        // structural one for it, which has no methods.
        ICompileTimeMetaObject structural = env.getMetaObject(own);
        assertEquals(own, structural.owner());
        assertTrue(structural.getPermanentMetaMethods().isEmpty());
    }

    /** The signatures a compiler shows, in both languages, from the compile-time entry of String.Find. */
    @Test
    void methodSignaturePresentsParameterAndReturnTypes() {
        // Entry 31 of String's compile-time method list is the one the expected text below shows
        // as Find.
        ICompileTimeMetaMethod find = StringCompileMeta.instance.getMethods().get(31);
        // With parameter names, each parameter shows as name: type and is followed by the return
        // type; the Russian form below drops the names and keeps only the types.
        assertEquals("Find(String: String, From: Number, To: Number): Number",
                MethodSignatures.presentWithParamNames(StringG5Type.INSTANCE, find, LangAlias.English, env));
        assertEquals("Найти(Строка, Число, Число): Число",
                MethodSignatures.presentWithoutParamNames(StringG5Type.INSTANCE, find, LangAlias.Russian, env));
    }
}
