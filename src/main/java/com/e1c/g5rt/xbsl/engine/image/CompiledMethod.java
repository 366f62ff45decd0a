/*
 * Holds the compiled form of one method: its qualified name, modifier bits, local variable slots,
 * indexed entries, attribute tables, default values and parameter metadata, and serves them to
 * compile-time meta queries. All data is set once in the constructor, which replaces empty inputs
 * with shared empty constants. Flags and the visibility scope are decoded from the single
 * modifiers int on each call.
 */
package com.e1c.g5rt.xbsl.engine.image;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.collections.G5Lists;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

final public class CompiledMethod implements ICompileTimeMetaMethod, Serializable {

    /**
     * These shared empty arrays let every method with no slots, attributes or entries point to one
     * instance rather than a new empty array.
     */
    public final static VariableInfo[] NO_METHODS = new VariableInfo[]{};
    public final static BlockTable[] NO_PROPERTIES = new BlockTable[]{};
    public final static Object[] NO_ARGUMENTS = new Object[]{};

    private final static IndexedValues[] NO_ENTRIES = new IndexedValues[]{};
    private final static String[] NO_NAMES = new String[]{};

    private static final long serialVersionUID = 1L;

    /**
     * These are single-bit flags combined in the modifiers. For example, a static function has 1 |
     * 2 = 3 in its low bits.
     */
    public static final int FUNCTION_FLAG = 1;
    public static final int STATIC_FLAG = 2;
    public static final int FINAL_FLAG = 4;
    public static final int ABSTRACT_FLAG = 8;
    public static final int OVERRIDE_FLAG = 16;

    private final QNames qualifiedName;

    private final int modifiers;
    private final VariableInfo[] parameters;
    private final IndexedValues[] entries;
    private final Object[] defaultValues;
    private final BlockTable[] attributes;

    private final List<? extends G5TypeSet> parameterTypes;
    private final Set<G5Annotation> annotations;
    private final List<Set<G5Annotation>> parameterAnnotations;
    private final String[] parameterNames;
    private final int position;
    private final G5TypeSet returnTypeSet;
    private final G5TypeSpec owner;

    /**
     * parameterNames, methodLocalVarSlots, attributes, qName, defaultValues and parameterTypes are
     * checked for null. entries, methodAnnotations and parameterAnnotations are read with isEmpty,
     * so they must be non-null as well. The arrays and the annotation collections are kept as
     * passed, not copied.
     */
    public CompiledMethod(G5TypeSpec owner, QNames qName, int modifiers, VariableInfo[] methodLocalVarSlots,
            List<IndexedValues> entries, Object[] defaultValues, BlockTable[] attributes,
            List<? extends G5TypeSet> parameterTypes, List<Set<G5Annotation>> parameterAnnotations, List<String> parameterNames,
            int position, Collection<IG5Type> returnTypes, Set<G5Annotation> methodAnnotations) {
        G5Preconditions.checkArgumentNotNull(parameterNames);
        G5Preconditions.checkArgumentNotNull(methodLocalVarSlots);
        G5Preconditions.checkArgumentNotNull(attributes);
        this.owner = owner;
        this.qualifiedName = G5Preconditions.checkArgumentNotNull(qName);
        this.parameters = methodLocalVarSlots.length == 0 ? CompiledMethod.NO_METHODS : methodLocalVarSlots;
        this.entries = entries.isEmpty() ? NO_ENTRIES : entries.toArray(new IndexedValues[0]);
        this.defaultValues = G5Preconditions.checkArgumentNotNull(defaultValues);
        this.attributes = attributes.length == 0 ? CompiledMethod.NO_PROPERTIES : attributes;
        this.parameterTypes = G5Lists.compact(G5Preconditions.checkArgumentNotNull(parameterTypes));
        this.parameterNames = parameterNames.isEmpty() ? NO_NAMES : parameterNames.toArray(new String[0]);
        // The return types are turned into a G5TypeSet once here, and getTypeSet and
        // getReturnTypes reuse it.
        this.returnTypeSet = G5TypeSet.typeSet(returnTypes);
        this.modifiers = modifiers;
        this.position = position;
        this.annotations = methodAnnotations.isEmpty() ? Collections.emptySet() : methodAnnotations;
        this.parameterAnnotations = parameterAnnotations.isEmpty() ? Collections.emptyList() : parameterAnnotations;
    }

    @Override
    public G5TypeSpec owner() {
        return this.owner;
    }

    @Override
    public QNames getQNames() {
        return qualifiedName;
    }

    public VisibilityScope getVisibilityScope() {
        // the visibility scope ordinal is stored in bits 8..11 of the modifiers
        int visibilityScope = (this.modifiers & 0xf00) >> 8;
        // For example, modifiers 0x203 give (0x203 & 0xf00) >> 8 = 2, so the scope is values()[2],
        // with the function and static flags also set. An ordinal past the last enum constant
        // throws ArrayIndexOutOfBoundsException.
        return VisibilityScope.values()[visibilityScope];
    }

    public G5TypeSet getTypeSet() {
        return returnTypeSet;
    }

    @Override
    public boolean isAbstract() {
        return (this.modifiers & ABSTRACT_FLAG) != 0;
    }

    @Override
    public boolean isOverride() {
        return (this.modifiers & OVERRIDE_FLAG) != 0;
    }

    public int getModifiers() {
        return (this.modifiers);
    }

    public boolean isStatic() {
        return (this.modifiers & STATIC_FLAG) != 0;
    }

    public boolean isFunction() {
        return (this.modifiers & FUNCTION_FLAG) != 0;
    }

    public boolean isFinal() {
        return (this.modifiers & FINAL_FLAG) != 0;
    }

    /**
     * Counts the local variable slots, which is a different count from getParametersCount, which
     * comes from the default values array.
     */
    public int countParameters() {
        return this.parameters.length;
    }

    public VariableInfo getParameter(int index) {
        return this.parameters[index];
    }

    public int countEntries() {
        return this.entries.length;
    }

    public IndexedValues getEntry(int index) {
        return this.entries[index];
    }

    public int countAttributes() {
        return this.attributes.length;
    }

    public BlockTable getAttribute(int index) {
        return this.attributes[index];
    }

    public int getPosition() {
        return this.position;
    }

    @Override
    public boolean hasReturnValue() {
        return this.isFunction();
    }

    /**
     * The default values array fixes the parameter count, one entry per parameter.
     */
    @Override
    public int getParametersCount() { return this.defaultValues.length;  }

    @Override
    public boolean parameterHasDefaultValue(int index) {
        // A null entry means the parameter has no default value, so null itself cannot serve as a
        // default.
        return this.defaultValues[index] != null;
    }

    @Override
    public Object getParameterDefaultValue(int index) {
        return this.defaultValues[index];
    }

    @Override
    public Collection<IG5Type> getParameterTypes(int index) {
        return this.parameterTypes.get(index);
    }

    public Set<G5Annotation> getParameterAnnotations(int index) {
        return this.parameterAnnotations.get(index);
    }

    /**
     * The language argument is not used; each parameter has a single stored name.
     */
    @Override
    public String getParameterName(int index, LangAlias lang) {
        return this.parameterNames[index];
    }

    @Override
    public Set<G5Annotation> getAnnotations() {
        return this.annotations;
    }

    public List<? extends G5TypeSet> getParameterTypeSets() {
        return parameterTypes;
    }

    @Override
    public String toString() {
        return qualifiedName.getFullNameInDefault();
    }



    /**
     * Returns the same set as getTypeSet.
     */
    @Override
    public Collection getReturnTypes() {
        return this.getTypeSet();
    }
}
