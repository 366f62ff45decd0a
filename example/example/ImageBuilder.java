package example;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.xbsl.api.DebugInfo;
import com.e1c.g5rt.xbsl.api.IDebugInfoProvider;
import com.e1c.g5rt.xbsl.api.ModuleName;
import com.e1c.g5rt.xbsl.api.PositionHelper;
import com.e1c.g5rt.xbsl.api.PositionTable;
import com.e1c.g5rt.xbsl.engine.image.BlockTable;
import com.e1c.g5rt.xbsl.engine.image.CompiledMethod;
import com.e1c.g5rt.xbsl.engine.image.CompiledModule;
import com.e1c.g5rt.xbsl.engine.image.IndexedValues;
import com.e1c.g5rt.xbsl.engine.image.ObjectTypeImage;
import com.e1c.g5rt.xbsl.engine.image.OpCodes;
import com.e1c.g5rt.xbsl.engine.image.RuntimeHolder;
import com.e1c.g5rt.xbsl.engine.image.VariableInfo;
import com.e1c.g5rt.xbsl.engine.runtime.ModuleEnumType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The host's part of compiling: lays out a compiled-module image by hand, one instruction word at
 * a time (the opcode numbers are the cases of the interpreter's executeOpcode), with a position
 * table that maps each address to a source line.
 */
public final class ImageBuilder {

    public static final NamespaceTerm NAMESPACE = NamespaceTerm.of("Example", "Пример");

    private final String name;
    private final G5TypeSpec moduleType;
    private final List<Integer> code = new ArrayList<>();
    private final List<Long> positions = new ArrayList<>();
    private final List<Object> constants = new ArrayList<>();
    private final List<CompiledMethod> functions = new ArrayList<>();
    private final List<ObjectTypeImage<?>> types = new ArrayList<>();
    private final List<VariableInfo> variables = new ArrayList<>();
    private final List<RuntimeHolder> enums = new ArrayList<>();
    private final Map<Integer, Collection<IG5Type>> slotTypes = new HashMap<>();
    /**
     * Stays 1 until line() is called.
     */
    private int line = 1;

    public ImageBuilder(String name) {
        this.name = name;
        this.moduleType = new G5SimpleType(QNames.create(NAMESPACE, name), "module-" + name) {
        };
    }

    public G5TypeSpec moduleType() {
        return moduleType;
    }

    /** The address of the next instruction. */
    public int pc() {
        return code.size();
    }

    /** The source line that the next instructions come from. */
    public ImageBuilder line(int line) {
        this.line = line;
        return this;
    }

    /** Appends an instruction: an opcode and its operand; returns its address. */
    public int op(int opcode, int operand) {
        code.add(OpCodes.packWord((short) opcode, operand));
        // One position per instruction, always at column 1, so the position table stays as long as
        // the code and is indexed by address.
        positions.add(PositionHelper.position(line, 1));
        return code.size() - 1;
    }

    public int op(int opcode) {
        return op(opcode, 0);
    }

    /** Sets the operand of an instruction written before, such as a forward jump. */
    public void patch(int address, int operand) {
        // Keeps the opcode as read back by OpCodes.lowByte and replaces only the operand, so only
        // an opcode that lowByte gives back intact survives a patch.
        code.set(address, OpCodes.packWord(OpCodes.lowByte(code.get(address)), operand));
    }

    /** Adds a constant to the image's table; returns its index. */
    public int constant(Object value) {
        // Values are not deduplicated: adding the same value twice gives two indexes.
        constants.add(value);
        return constants.size() - 1;
    }

    /** Adds a module-level variable: its value goes to the constant table at the returned index, its slot. */
    public int variable(String name, Object value) {
        // The variable's slot is its index in the constant table, so module variables and
        // constants share one numbering.
        int slot = constant(value);
        variables.add(new VariableInfo(QNames.create(NAMESPACE, name), Collections.emptySet(), 0, slot));
        return slot;
    }

    public ImageBuilder type(ObjectTypeImage<?> type) {
        types.add(type);
        return this;
    }

    /** Adds an enum type declared in the module. */
    public ImageBuilder enumType(ModuleEnumType type) {
        enums.add(new RuntimeHolder(type));
        return this;
    }

    /** Declares the types of a local of the next method: initVar (131) starts it with their default value. */
    public ImageBuilder slotTypes(int slot, IG5Type... types) {
        // The next method call reads and then clears these, so the types apply to that method
        // only.
        slotTypes.put(slot, Arrays.asList(types));
        return this;
    }

    /**
     * Adds a method whose code starts at {@code position}: its parameters come first among the
     * locals, then {@code locals} more slots; a null default marks a required parameter.
     */
    public int method(String name, boolean function, int position, String[] params, Object[] defaults, int locals,
            Collection<IG5Type> returnTypes, List<IndexedValues> entries, BlockTable... tryBlocks) {
        // Parameters take slots 0 to params.length - 1 and the extra locals follow. For params (a,
        // b) and locals 2 the slots are a, b, local2, local3.
        VariableInfo[] slots = new VariableInfo[params.length + locals];
        List<G5TypeSet> paramTypes = new ArrayList<>();
        List<Set<G5Annotation>> paramAnnotations = new ArrayList<>();
        for (int i = 0; i < slots.length; i++) {
            String slotName = i < params.length ? params[i] : "local" + i;
            slots[i] = new VariableInfo(QNames.create(NAMESPACE, slotName), slotTypes.getOrDefault(i, Collections.emptySet()), 0, i);
            if (i < params.length) {
                paramTypes.add(G5TypeSet.emptyTypeSet());
                paramAnnotations.add(Collections.emptySet());
            }
        }
        // Cleared so the slot types do not carry over to the method after this one.
        slotTypes.clear();
        functions.add(new CompiledMethod(moduleType, QNames.create(NAMESPACE, name),
                function ? CompiledMethod.FUNCTION_FLAG : 0, slots, entries, defaults, tryBlocks,
                paramTypes, paramAnnotations, Arrays.asList(params), position, returnTypes, Collections.emptySet()));
        // This index is the operand a kind-0 call takes.
        return functions.size() - 1;
    }

    /** A function with required parameters, any return type and no try blocks. */
    public int function(String name, int position, int locals, String... params) {
        // An all-null defaults array marks every parameter as required.
        return method(name, true, position, params, new Object[params.length], locals, Collections.emptySet(),
                Collections.emptyList());
    }

    public CompiledModule build() {
        // Each build copies the lists as they are now; instructions added later need another
        // build.
        int[] intData = code.stream().mapToInt(Integer::intValue).toArray();
        return new CompiledModule(moduleType, new byte[0], intData, constants.toArray(),
                functions.toArray(new CompiledMethod[0]), variables.toArray(new VariableInfo[0]), types.toArray(new ObjectTypeImage<?>[0]),
                enums.toArray(new RuntimeHolder[0]), new ModuleName(NAMESPACE, name));
    }

    /** The module's debug information: its id is its name, and the position table has a line for each address. */
    public IDebugInfoProvider debugInfo() {
        // The table holds the positions as they are now, so it matches only a build taken with no
        // instructions added in between.
        long[] table = positions.stream().mapToLong(Long::longValue).toArray();
        DebugInfo info = new DebugInfo(name, new PositionTable(table), "", name);
        return () -> info;
    }
}
