package example;

import com.e1c.g5rt.core.debug.IRemoteCallerInfo;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.xbsl.api.IDebugInfoProvider;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IRuntimeEnvironment;
import com.e1c.g5rt.xbsl.api.PositionTable;
import com.e1c.g5rt.xbsl.engine.image.InstructionPacker;
import com.e1c.g5rt.xbsl.engine.runtime.AbstractBslProcess;
import com.e1c.g5rt.xbsl.engine.runtime.CompiledModule;
import com.e1c.g5rt.xbsl.engine.util.DefaultRuntimeEnvironment;
import com.e1c.g5rt.xbsl.engine.util.TypeSpecLookup;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * A host of the engine: it builds a small compiled-module image by hand (a compiler would do that
 * elsewhere), loads it into a runtime environment and a process, and calls the module's methods.
 */
public final class HostExample {

    /** Opcodes: the cases of the interpreter's executeOpcode. */
    public static final int LOAD_LITERAL = 1, LOAD_LOCAL = 5, SET_RETURN = 32, CALL_FLAGS = 40, INVOKE = 41,
            ADD = 50, RETURN = 120;

    /**
     * The host's process: it knows the position tables of the modules it loaded; it has no
     * debugger expression interpreter and no remote caller.
     */
    public static class HostProcess extends AbstractBslProcess {
        private final IRuntimeEnvironment environment;
        private final Map<String, PositionTable> positionTables = new HashMap<>();

        public HostProcess(IRuntimeEnvironment environment) {
            this.environment = environment;
        }

        /** Loads a module image with its debug information. */
        public CompiledModule load(ImageBuilder builder) {
            // Debug info is taken before build. Both read the builder's current instructions, so
            // the position table covers every address of the image.
            IDebugInfoProvider debugInfo = builder.debugInfo();
            // The table is keyed by the debug module id, which ImageBuilder sets to the module
            // name. Loading a second module of the same name replaces the first one's table.
            positionTables.put(debugInfo.get().getDebugModuleId(), debugInfo.get().getPositionTable());
            return CompiledModule.create(builder.build(), debugInfo);
        }

        @Override
        protected PositionTable findPositionTable(String moduleId) {
            // Null for a module this process did not load.
            return positionTables.get(moduleId);
        }

        @Override
        public IRuntimeEnvironment getEnvironment() {
            return environment;
        }

        @Override
        public void unregisterResource(AutoCloseable resource) {
        }

        @Override
        public IInterpreter getInterpreter() {
            throw new UnsupportedOperationException("no expression interpreter");
        }

        @Override
        public IRemoteCallerInfo getRemoteCallerInfo() {
            return null;
        }
    }

    /** Calls a method of a module instance by name, as a host does. */
    public static Object invoke(CompiledModule module, String name, HostProcess process, Object... args) {
        // Takes the first method found under the name. If none is found, iterator().next() throws
        // NoSuchElementException.
        IMetaMethod method = module.getMetaObject().findPermanentMetaMethod(new Name(name)).iterator().next();
        return method.invoke(module.getModuleInstance(null), args, process);
    }

    /**
     * The example module:
     * <pre>
     * function Add(a, b) return a + b
     * function Greet(name) return "Hello, " + name
     * function Shout(text) return text.ToUpperCase()
     * </pre>
     */
    public static ImageBuilder exampleModule() {
        ImageBuilder b = new ImageBuilder("Example");
        // The address of the first instruction is the function's start, which is passed to
        // b.function below.
        int add = b.line(1).op(LOAD_LOCAL, 0);
        b.op(LOAD_LOCAL, 1);
        b.op(ADD);
        b.op(SET_RETURN);
        b.op(RETURN);
        b.function("Add", add, 0, "a", "b");

        // The literal goes first so that ADD computes "Hello, " + name, not name + "Hello, ".
        int greet = b.line(2).op(LOAD_LITERAL, b.constant("Hello, "));
        b.op(LOAD_LOCAL, 0);
        b.op(ADD);
        b.op(SET_RETURN);
        b.op(RETURN);
        b.function("Greet", greet, 0, "name");

        int shout = b.line(3).op(LOAD_LOCAL, 0);
        // Zero arguments, result kept, kind 2: ToUpperCase is called by name on the value under
        // the arguments, here the text parameter.
        b.op(CALL_FLAGS, InstructionPacker.pack(0, true, InstructionPacker.KIND_2));
        b.op(INVOKE, b.constant(new Name("ToUpperCase")));
        b.op(SET_RETURN);
        b.op(RETURN);
        b.function("Shout", shout, 0, "text");
        return b;
    }

    public static void main(String[] args) {
        DefaultRuntimeEnvironment environment = new DefaultRuntimeEnvironment(new TypeSpecLookup(), type -> null);
        HostProcess process = new HostProcess(environment);
        CompiledModule module = process.load(exampleModule());
        // Prints 5.5, the value the test checks.
        System.out.println("Add(2, 3.5) = " + invoke(module, "Add", process, BigDecimal.valueOf(2), new BigDecimal("3.5")));
        System.out.println("Greet(\"world\") = " + invoke(module, "Greet", process, "world"));
        System.out.println("Shout(\"engine\") = " + invoke(module, "Shout", process, "engine"));
    }
}
