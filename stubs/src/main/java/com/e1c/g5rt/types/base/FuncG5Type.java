/* Small working replacement of the outside class com.e1c.g5rt.types.base.FuncG5Type, written from the engine's calls. */
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Function types {@code Func<P1, ..., Pn, R>}: one spec per parameter count, the result type last.
 * Parameters are contravariant (IN) and the result covariant (OUT).
 */
public final class FuncG5Type extends G5GenTypeSpec {

    private static final Map<Integer, FuncG5Type> SPECS = new ConcurrentHashMap<>();

    private FuncG5Type(int paramCount) {
        super(QNames.create(StdBaseNs.STD, "Func", "Функция"), "Func" + paramCount, names(paramCount));
    }

    private static String[] names(int paramCount) {
        String[] names = new String[paramCount + 1];
        for (int i = 0; i < paramCount; i++) {
            names[i] = "P" + (i + 1);
        }
        names[paramCount] = "R";
        return names;
    }

    /** The spec of functions with this many parameters. */
    public static G5GenTypeSpec funcSpec(int paramCount) {
        return SPECS.computeIfAbsent(paramCount, FuncG5Type::new);
    }

    public static G5GenType func(List<? extends G5TypeSet> params, G5TypeSet ret) {
        Set<?>[] args = params.toArray(new Set<?>[params.size() + 1]);
        args[params.size()] = ret;
        return funcSpec(params.size()).specialize((Set<? extends IG5Type>[]) args);
    }

    /** The declared types of parameter {@code index} of a function type. */
    public static G5TypeSet extractParamTypes(IG5Type funcType, int index) {
        G5GenType type = (G5GenType) funcType;
        return index < type.getTypeArgs().size() - 1 ? type.typeArg(index) : G5TypeSet.emptyTypeSet();
    }

    public static Set<IG5Type> extractRetTypes(IG5Type funcType) {
        G5GenType type = (G5GenType) funcType;
        return type.typeArg(type.getTypeArgs().size() - 1);
    }

    @Override
    public GenParamKind genParamKind(int index) {
        return index == genParamsCount() - 1 ? GenParamKind.OUT : GenParamKind.IN;
    }

    @Override
    public boolean isAbstract() {
        return true;
    }

    @Override
    public String getSignature(LangAlias lang) {
        return getQNames().getName(lang) + (genParamsCount() - 1);
    }

    @Override
    public String serializeByName() {
        return getQNames().getFullName(LangAlias.English) + (genParamsCount() - 1);
    }
}
