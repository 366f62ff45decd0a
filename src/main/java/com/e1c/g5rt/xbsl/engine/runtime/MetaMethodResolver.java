/*
 * Chooses among overloads of a meta object's methods or constructors for a call, using argument
 * type sets and optional explicit generic arguments. Each public entry point gathers candidates
 * (by name, from a given collection, or the constructors) and then calls buildResolution with a
 * visibility predicate and a priority function. resolveByAvailability passes namespace-based ones
 * from NamespaceFilters, while resolveCandidates passes accept-all and NamespaceFilters.IDENTITY.
 * buildResolution fills an OverloadTraits for each candidate, offers every candidate to a
 * BestCandidate, and wraps the outcome in MethodOverloads with a per-candidate generic map.
 * findFewestParams and findAmbiguous are separate helpers that work on candidate collections the
 * caller already holds.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.IGeneric;
import com.e1c.g5rt.types.IGenericSpec;
import com.e1c.g5rt.types.annotations.G5Annotations;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.collections.G5Collections;
import com.e1c.g5rt.utils.common.collections.Pair;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaObject;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaObject;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.engine.util.NamespaceFilters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.J8Arrays;
import java8.util.Lists;
import java8.util.function.Function;
import java8.util.function.Predicate;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final class MetaMethodResolver {

    /**
     * Visibility predicate that accepts every candidate, so resolveCandidates never flags a
     * candidate as isDefault.
     */
    private static final Predicate<IParameterCollection> alwaysTrue = o -> true;

    /**
     * Argument description for one call: positional argument type sets in order, named argument
     * type sets keyed by the name written at the call, and a mode that is non-null only for
     * options built by inferring.
     */
    public static final class ResolveOptions {

        public final List<G5TypeSet> positionalTypes;
        public final Map<String, G5TypeSet> namedTypes;

        /**
         * Null means ordinary checking; buildResolution compares it to COMPUTE_WITH_INFERENCE, and
         * isInferring tests it against null.
         */
        public final ResolveMode mode;

        private ResolveOptions(List<G5TypeSet> positionalTypes, Map<String, G5TypeSet> namedTypes, ResolveMode mode) {
            this.positionalTypes = positionalTypes;
            this.namedTypes = namedTypes;
            this.mode = mode;
        }

        public ResolveOptions(List<G5TypeSet> positionalTypes, Map<String, G5TypeSet> namedTypes) {
            this(positionalTypes, namedTypes, null);
        }

        public static ResolveOptions named(String name, G5TypeSet typeSet) {
            return new ResolveOptions(Collections.emptyList(), Collections.singletonMap(name, typeSet));
        }

        /**
         * An empty list returns the shared empty instance, as ofTypeSets and ofTypes also do when
         * given no arguments.
         */
        public static ResolveOptions positional(List<G5TypeSet> positionalTypes) {
            if (positionalTypes.isEmpty()) {
                return empty;
            }
            return new ResolveOptions(positionalTypes, Collections.emptyMap());
        }

        public static ResolveOptions ofTypeSets(G5TypeSet... typeSets) {
            if (typeSets.length == 0) {
                return empty;
            }
            return new ResolveOptions(Arrays.asList(typeSets), Collections.emptyMap());
        }

        public static ResolveOptions ofTypes(IG5Type... types) {
            if (types.length == 0) {
                return empty;
            }
            List<G5TypeSet> positionalTypes = J8Arrays.stream(types)
                    .map(IG5Type::asTypeSet)
                    .collect(Collectors.toList());
            return new ResolveOptions(positionalTypes, Collections.emptyMap());
        }

        public boolean hasNamed() {
            return !namedTypes.isEmpty();
        }

        public boolean hasPositional() {
            return !positionalTypes.isEmpty();
        }

        /**
         * Positional sets are checked before named ones, and the first set that IG5Type.hasUnknown
         * reports returns true.
         */
        public boolean hasUnknown() {
            for (G5TypeSet ts: this.positionalTypes) {
                if (IG5Type.hasUnknown(ts)) {
                    return true;
                }
            }
            for (G5TypeSet ts: this.namedTypes.values()) {
                if (IG5Type.hasUnknown(ts)) {
                    return true;
                }
            }
            return false;
        }

        public boolean isInferring() {
            return this.mode != null;
        }

        /**
         * Zero placeholder arguments in COMPUTE_WITH_INFERENCE mode, where buildResolution never
         * looks at positional or named arguments, so the count does not matter there.
         */
        public static final ResolveOptions inferenceDefault = inferring(0, ResolveMode.COMPUTE_WITH_INFERENCE);

        /**
         * Builds parameterCount positional slots, each holding an empty type set. For inferring(2,
         * COMPUTE), a 3-parameter method sees slots 0 and 1 as present but skipped by the
         * empty-type check in buildResolution, and parameter 2 as missing; a 1-parameter method
         * gets priority 1 for the surplus slot.
         */
        public static ResolveOptions inferring(int parameterCount, ResolveMode mode) {
            return new ResolveOptions(Collections.nCopies(parameterCount, G5TypeSet.emptyTypeSet()), Collections.emptyMap(), mode);
        }

        public static final ResolveOptions empty = new ResolveOptions(Collections.emptyList(), Collections.emptyMap());

    }

    /**
     * COMPUTE checks every argument but leaves a generic method without explicit generic arguments
     * with an empty generic instead of inferring one. COMPUTE_WITH_INFERENCE does the same, also
     * sets hasMediumPenalty on such methods, and skips all argument checks.
     */
    public enum ResolveMode {
        COMPUTE,
        COMPUTE_WITH_INFERENCE
    }

    public static MethodOverloads<ICompileTimeMetaMethod> resolveByName(
            @Nullable IG5Type expectedType,
            ICompileTimeMetaObject mObj,
            Name name,
            List<G5TypeSet> genericArgs,
            ResolveOptions optionsNoGenericArgs,
            @Nullable IG5Type callContext,
            INamespaceContext nsContext
    ) {
        // Only permanent meta methods with this name are candidates; an empty result yields
        // MethodOverloads with no overloads and no best candidate.
        Collection<? extends ICompileTimeMetaMethod> metaMethods = mObj.findPermanentMetaMethod(name);
        return resolveInCollection(expectedType, mObj, metaMethods, name, genericArgs, optionsNoGenericArgs, callContext, nsContext);
    }

    public static MethodOverloads<ICompileTimeMetaMethod> resolveInCollection(
            @Nullable IG5Type expectedType,
            ICompileTimeMetaObject mObj,
            Collection<? extends ICompileTimeMetaMethod> metaMethods,
            Name name,
            List<G5TypeSet> genericArgs,
            ResolveOptions optionsNoGenericArgs,
            @Nullable IG5Type callContext,
            INamespaceContext nsContext
    ) {
        // The namespace availability is taken from the name itself; every other argument passes
        // through unchanged.
        return resolveByAvailability(expectedType, mObj, metaMethods, name.getNsAvailability(), genericArgs, optionsNoGenericArgs, callContext, nsContext);
    }

    public static MethodOverloads<ICompileTimeMetaMethod> resolveByAvailability(
            @Nullable IG5Type expectedType,
            ICompileTimeMetaObject mObj,
            Collection<? extends ICompileTimeMetaMethod> metaMethods,
            INamespaceContext.NsAvailability nsAvailability,
            List<G5TypeSet> genericArgs,
            ResolveOptions optionsNoGenericArgs,
            @Nullable IG5Type callContext,
            INamespaceContext nsContext
    ) {
        // The same flag, expectedType == null, goes to both filters. The predicate is applied to
        // every candidate, while the priority function is applied only to candidates whose traits
        // end empty.
        return buildResolution(expectedType, mObj, metaMethods, genericArgs, optionsNoGenericArgs,
                NamespaceFilters.visibilityPredicate(callContext, nsAvailability, nsContext, expectedType == null),
                NamespaceFilters.priorityFunction(nsContext, expectedType == null)
        );
    }

    public static MethodOverloads<IParameterCollection> resolveConstructorArgs(IG5Type innerType, ICompileTimeMetaObject type, ResolveOptions optionsNoGenArgs) {
        return resolveMetaConstructors(innerType, type, optionsNoGenArgs);
    }

    /**
     * Finds the runtime counterpart of a compile-time method. Runtime methods on type that share
     * its English name are resolved against positional type sets built from the compile-time
     * method's own parameter types, each resolved against effectiveSelfType with no generic
     * argument.
     */
    public static IMetaMethod toMetaMethod(IG5Type effectiveSelfType, IMetaObject type, ICompileTimeMetaMethod metaMethod) {
        Collection metaMethods = type.findPermanentMetaMethod(new Name(metaMethod.getQNames().getName().en()));
        ResolveOptions resolveOptions;
        if (metaMethod.getParametersCount() == 0) {
            resolveOptions = ResolveOptions.empty;
        } else {
            List<G5TypeSet> typeSets = new ArrayList<>(metaMethod.getParametersCount());
            for (int i = 0; i < metaMethod.getParametersCount(); i++) {
                Collection<? extends IG5Type> types = resolveParameterTypes(effectiveSelfType, null, metaMethod, i);
                typeSets.add(G5TypeSet.typeSet(types));
            }
            resolveOptions = ResolveOptions.positional(typeSets);
        }
        // Uses no explicit generic arguments and accept-all visibility; the single overload is
        // cast to IMetaMethod, so the runtime lookup must yield IMetaMethod instances.
        return (IMetaMethod) resolveCandidates(effectiveSelfType, type, metaMethods, Lists.of(), resolveOptions).getSingleOverload();
    }

    public static MethodOverloads<IMetaMethod> resolveMetaMethod(
            IG5Type expectedType,
            IMetaObject mObj,
            Object selfValue,
            Name name,
            List<G5TypeSet> genericArgs,
            IG5Type... argTypes
    ) {
        // Candidates depend on selfValue as well as the name, unlike the permanent lookup used by
        // resolveByName.
        Collection<? extends IMetaMethod> metaMethods = mObj.findMetaMethod(selfValue, name);
        return resolveCandidates(expectedType, mObj, metaMethods, genericArgs, ResolveOptions.ofTypes(argTypes));
    }

    public static MethodOverloads<IMetaMethod> resolveMetaMethods(
            IG5Type expectedType,
            IMetaObject mObj,
            Collection<? extends IMetaMethod> metaMethods,
            Name name,
            List<G5TypeSet> genericArgs,
            ResolveOptions optionsNoGenericArgs,
            @Nullable IG5Type callContext,
            INamespaceContext nsContext
    ) {
        // Reuses the compile-time path through unchecked casts; mObj must also implement
        // ICompileTimeMetaObject, or the cast throws ClassCastException.
        return (MethodOverloads<IMetaMethod>) (MethodOverloads<?>) resolveInCollection(expectedType, (ICompileTimeMetaObject) mObj, (Collection) metaMethods, name, genericArgs, optionsNoGenericArgs, callContext, nsContext);
    }

    public static MethodOverloads<IMetaConstructor> resolveConstructor(IG5Type innerType, IMetaObject mObj, IG5Type... argTypes) {
        // Each runtime argument type is turned into a type set by asTypeSet before resolution.
        return resolveConstructorCompileTime(innerType, mObj, ResolveOptions.ofTypes(argTypes));
    }

    @Nullable
    public static MethodOverloads<IMetaConstructor> resolveConstructorCompileTime(IG5Type innerType, ICompileTimeMetaObject mObj, ResolveOptions optionsNoGenArgs) {
        MethodOverloads<? extends IParameterCollection> resolution = resolveMetaConstructors(innerType, mObj, optionsNoGenArgs);
        return (MethodOverloads<IMetaConstructor>) resolution;
    }

    private static MethodOverloads<IParameterCollection> resolveMetaConstructors(IG5Type innerType, ICompileTimeMetaObject mObj, ResolveOptions optionsNoGenArgs) {
        // Constructors take no generic arguments here and go through resolveCandidates, so none is
        // flagged by visibility and the priority function is NamespaceFilters.IDENTITY.
        Collection<? extends IMetaConstructor> metaMethods = mObj.getMetaConstructors();
        return resolveCandidates(innerType, mObj, metaMethods, Collections.emptyList(), optionsNoGenArgs);
    }

    // Основной алгоритм
    private static <T extends IParameterCollection> MethodOverloads<T> buildResolution(
            @Nullable IG5Type operationContext,
            ICompileTimeMetaObject metaObject,
            Collection<? extends T> metaMethods,
            List<G5TypeSet> genericArgs,
            ResolveOptions optionsNoGenericArgs,
            Predicate<T> visibilityPredicate,
            Function<List<? extends T>, List<T>> priorityFunc
    ) {
        // The loop below fills each candidate's traits in a fixed order: visibility, then generic
        // arguments. Unless the mode is COMPUTE_WITH_INFERENCE, it then checks argument count,
        // each parameter's argument, unmatched named arguments and the named-only annotation. With
        // no candidates, the result has no overloads, an empty generic map and no best candidate.
        if (metaMethods.isEmpty()) {
            return new MethodOverloads<>(operationContext, metaObject, Collections.emptyList(), Collections.emptyMap(), null);
        }

        // Collects candidates whose traits report empty after all checks; only these reach
        // priorityFunc.
        List<T> rejectedMetaMethods = new ArrayList<>(1);
        MethodOverloads.BestCandidate<T> best = new MethodOverloads.BestCandidate<>();
        // Keyed by identity, so each candidate object keeps its own entry even if two candidates
        // compare equal; the value is null for non-generic candidates.
        Map<T, IGeneric> genericArgsMap = new IdentityHashMap<>(metaMethods.size());
        for (T metaMethod: metaMethods) {
            MethodOverloads.OverloadTraits traits = new MethodOverloads.OverloadTraits();

            // Если метод не видим в текущем контексте - помечаем как дефолтный.
            if (!visibilityPredicate.test(metaMethod)) {
                // An invisible candidate stays in the running and is only flagged isDefault.
                traits.isDefault = true;
            }

            IGeneric genericArg = null;
            if (isGenericMethod(metaMethod)) {
                ICompileTimeMetaMethod metaMethodCast = (ICompileTimeMetaMethod) metaMethod;
                if (!genericArgs.isEmpty()) {
                    genericArg = IGeneric.fromSpecAndArgs(metaMethodCast, genericArgs);
                    // level is the gap between declared and supplied generic counts. A method with
                    // two generic parameters called with three generic arguments gets level 1, and
                    // its generic is replaced by an empty one.
                    traits.level = Math.abs(metaMethodCast.genParamsCount() - genericArgs.size());
                    // при несовпадении количества аргументов берем пустой generic
                    if (traits.level != 0) {
                        genericArg = makeEmptyGeneric(metaMethodCast);
                    }
                    // если пользователь что-то ввел - проверим это по границам (ограничениям)
                    for (int i = 0; i < Math.min(metaMethodCast.genParamsCount(), genericArgs.size()); i++) {
                        if (!metaMethodCast.checkBound(i, genericArgs)) {
                            traits.extraInts.add(i);
                        }
                    }
                } else {
                    if (optionsNoGenericArgs.isInferring()) {
                        genericArg = makeEmptyGeneric(metaMethodCast);
                        // в режиме вывода типов отмечаем, что аргументы generic нужно вывести
                        if (optionsNoGenericArgs.mode == ResolveMode.COMPUTE_WITH_INFERENCE) {
                            traits.hasMediumPenalty = true;
                        }
                    } else {
                        // Outside inferring mode, with no explicit generic arguments,
                        // GenericArgsResolver derives them from the call's argument options; when
                        // it returns null, the method keeps an empty generic and a medium penalty.
                        List<G5TypeSet> listOfRealTypes = GenericArgsResolver.resolve(metaMethodCast, optionsNoGenericArgs, metaMethodCast, true);
                        if (listOfRealTypes != null) {
                            genericArg = IGeneric.fromSpecAndArgs(metaMethodCast, listOfRealTypes);
                        } else {
                            traits.hasMediumPenalty = true;
                            genericArg = makeEmptyGeneric(metaMethodCast);
                        }
                    }
                }
            } else {
                if (!genericArgs.isEmpty()) {
                    // Explicit generic arguments on a non-generic method earn a high penalty but
                    // do not remove the method.
                    traits.hasHighPenalty = true;
                }
            }

            genericArgsMap.put(metaMethod, genericArg);

            // В режиме вывода типов аргументы не проверяются
            if (optionsNoGenericArgs.mode == ResolveMode.COMPUTE_WITH_INFERENCE) {
                best.offer(metaMethod, genericArg, traits);
                if (traits.isEmpty()) {
                    rejectedMetaMethods.add(metaMethod);
                }
                continue;
            }

            int objectArgs = optionsNoGenericArgs.positionalTypes.size();
            int metaCount = metaMethod.getParametersCount();
            // Only surplus arguments raise priority: 4 positional arguments against 2 parameters
            // give priority 2. Too few arguments are handled per missing parameter below.
            int delta = objectArgs - metaCount;
            if (delta > 0) { // если аргументов указано больше, чем параметров у метода
                traits.priority = delta;
            }

            // счетчик учтенных именованных аргументов
            int matchedNamesAlias = 0;
            // For each parameter, a positional argument at its index wins; otherwise a named
            // argument under its English name is used, then one under its Russian name. With
            // neither, a parameter without a default value is recorded in intParams.
            for (int i = 0; i < metaMethod.getParametersCount(); i++) {

                boolean hasPosArg = optionsNoGenericArgs.positionalTypes.size() > i;
                boolean hasNamedArg = false;
                boolean hasRussianNamedArg = false;
                String selectedOption = null;
                String optionEn = null;
                String optionRu = null;

                if (optionsNoGenericArgs.hasNamed()) {
                    optionEn = metaMethod.getParameterName(i, LangAlias.English);
                    optionRu= metaMethod.getParameterName(i, LangAlias.Russian);

                    hasNamedArg = optionsNoGenericArgs.namedTypes.containsKey(optionEn);
                    // The Russian name is looked up only when it differs from the English one, so
                    // a name shared by both is never counted twice.
                    hasRussianNamedArg = !optionEn.equals(optionRu) && optionsNoGenericArgs.namedTypes.containsKey(optionRu);

                    // случай, когда оба варианта имени заполнены аргументом
                    if (hasNamedArg && hasRussianNamedArg) {
                        // Both spellings of one parameter were passed by name; the pair goes to
                        // renamePairs and counts as one matched name.
                        traits.renamePairs.add(new Pair<>(optionEn, optionRu));
                        matchedNamesAlias++;
                    }

                    // если параметр задан и позиционно, и по имени
                    if (hasPosArg) {
                        // Each name that duplicates a positional argument goes to defaultPairs
                        // with the parameter index and is counted as matched.
                        if (hasNamedArg) {
                            traits.defaultPairs.add(new Pair<>(optionEn, i));
                            matchedNamesAlias += 1;
                        }
                        if (hasRussianNamedArg) {
                            traits.defaultPairs.add(new Pair<>(optionRu, i));
                            matchedNamesAlias += 1;
                        }
                    }
                }

                G5TypeSet resolvedTypes;
                // Positional beats named, so a value passed both ways is typed by its positional
                // argument.
                if (hasPosArg) {
                    resolvedTypes = optionsNoGenericArgs.positionalTypes.get(i);
                } else {
                    if (hasNamedArg) {
                        selectedOption = optionEn;
                        resolvedTypes = optionsNoGenericArgs.namedTypes.get(selectedOption);
                        matchedNamesAlias++;
                    } else if (hasRussianNamedArg) {
                        selectedOption = optionRu;
                        resolvedTypes = optionsNoGenericArgs.namedTypes.get(selectedOption);
                        matchedNamesAlias++;
                    } else {
                        if (!metaMethod.parameterHasDefaultValue(i)) {
                            traits.intParams.add(i);
                        }
                        continue;
                    }
                }

                // An empty type set, as placed by inferring(), gives nothing to check, so the
                // parameter is skipped without a penalty.
                if (resolvedTypes.isEmpty()) continue;

                // Penalties for positional arguments are recorded under the parameter's English
                // name.
                if (selectedOption == null) {
                    selectedOption = metaMethod.getParameterName(i, LangAlias.English);
                }

                Collection<? extends IG5Type> expectedTypes = resolveParameterTypes(operationContext, genericArg, metaMethod, i);
                // A parameter with no resolved types accepts any argument.
                if (expectedTypes.isEmpty()) continue;

                // A mixed argument set containing Undefined, such as {Number, Undefined}, earns an
                // extraStrings penalty when the parameter does not list Undefined. Undefined is
                // then added to the expected types before the canHoldValue check. A lone Undefined
                // argument does not take this branch.
                if (resolvedTypes.size() > 1 && resolvedTypes.contains(UndefinedG5Type.INSTANCE)) {
                    if (!expectedTypes.contains(UndefinedG5Type.INSTANCE)) {
                        // штраф
                        traits.extraStrings.add(selectedOption);
                    }
                    // допускаем Undefined среди ожидаемых типов
                    expectedTypes = G5Collections.concat(expectedTypes, UndefinedG5Type.INSTANCE.asTypeSet());
                }

                if (!IG5Type.canHoldValue(expectedTypes, resolvedTypes)) {
                    // A type mismatch records the parameter name, whether the argument was
                    // positional or named, in stringParams.
                    traits.stringParams.add(selectedOption);
                }
            }

            // учтены не все именованные аргументы: ищем ключи, не совпавшие с именами параметров
            if (matchedNamesAlias != optionsNoGenericArgs.namedTypes.size()) {
                // This scan runs only when the matched count differs from the number of named
                // keys. Every English and Russian parameter name is removed from a copy of the
                // keys, and any key naming no parameter at all goes to nameList.
                HashSet<String> aliases = new HashSet<>(optionsNoGenericArgs.namedTypes.keySet());
                for (int i = 0; i < metaMethod.getParametersCount(); i++) {
                    aliases.remove(metaMethod.getParameterName(i, LangAlias.English));
                    aliases.remove(metaMethod.getParameterName(i, LangAlias.Russian));
                }
                // оставшиеся ключи не соответствуют ни одному параметру
                if (!aliases.isEmpty()) {
                    traits.nameList.addAll(aliases);
                }
            }

            // A method annotated as requiring named arguments but given positional ones gets arity
            // set to the number of positional arguments.
            if (G5Annotations.requireNamedArgs(metaMethod) && optionsNoGenericArgs.hasPositional()) {
                traits.arity = optionsNoGenericArgs.positionalTypes.size();
            }

            // Every candidate is offered, penalised or not, and BestCandidate decides which one it
            // keeps.
            best.offer(metaMethod, genericArg, traits);
            if (traits.isEmpty()) {
                rejectedMetaMethods.add(metaMethod);
            }
        }

        // нет ни одного лучшего кандидата
        if (best.getOverload() == null) {
            // The generic map is kept even when no candidate is chosen.
            return new MethodOverloads<>(operationContext, metaObject, Collections.emptyList(), genericArgsMap, null);
        }

        if (rejectedMetaMethods.isEmpty()) {
            // With no empty-traits candidates, the result is built from best alone.
            return new MethodOverloads<>(operationContext, metaObject, genericArgsMap, best);
        }

        // контекстный поиск
        List<T> nsPriorityList = priorityFunc.apply(rejectedMetaMethods);

        return new MethodOverloads<>(operationContext, metaObject, nsPriorityList, genericArgsMap, best);
    }

    private static boolean isGenericMethod(IParameterCollection mObj) {
        // Generic only for ICompileTimeMetaMethod instances flagged generic; any other parameter
        // collection counts as non-generic.
        return (mObj instanceof ICompileTimeMetaMethod) && ((ICompileTimeMetaMethod) mObj).isGeneric();
    }

    @Nullable
    private static IGeneric makeEmptyGeneric(IParameterCollection mObj) {
        // Fills every generic parameter with an empty type set, so two generic parameters give two
        // empty sets; non-generic input gives null.
        if (isGenericMethod(mObj)) {
            IGenericSpec mObjCast = (IGenericSpec) mObj;
            return IGeneric.fromSpecAndArgs(mObjCast, Collections.nCopies(mObjCast.genParamsCount(), G5TypeSet.emptyTypeSet()));
        } else {
            return null;
        }
    }

    public static <T extends IParameterCollection> MethodOverloads<T> resolveCandidates(
            @Nullable IG5Type operationContext,
            ICompileTimeMetaObject metaObject,
            Collection<? extends T> metaMethods,
            List<G5TypeSet> genericArgs,
            ResolveOptions optionsNoGenericArgs
    ) {
        // Unchecked casts let the shared accept-all predicate serve any T.
        return buildResolution(operationContext, metaObject, metaMethods, genericArgs, optionsNoGenericArgs,
                (Predicate<T>) (Predicate<?>) alwaysTrue, NamespaceFilters.IDENTITY
        );
    }

    @Nullable
    public static <T extends IParameterCollection> T findFewestParams(List<T> set) {
        // Returns the single candidate with the fewest parameters, or null when the list is empty
        // or the smallest count is shared. Counts 1, 2, 1 give null, while 2, 2, 1 give the last
        // candidate, because a smaller count clears the earlier tie.
        int bestArgC = Integer.MAX_VALUE;
        T bestCandidate = null;
        for (T m: set) {
            int argCount = m.getParametersCount();
            if (argCount < bestArgC) {
                bestArgC = argCount;
                bestCandidate = m;
            } else if (argCount == bestArgC) {
                bestCandidate = null;
            }
        }
        return bestCandidate;
    }

    public static <T extends IParameterCollection> Set<T> findAmbiguous(IG5Type operationContext, ICompileTimeMetaObject mObj, Collection<T> metaMethods) {
        Set<T> methods = new HashSet<>();
        // Reports pairs of distinct methods that one call could match alike. Neither method may
        // need a required parameter past the shorter one's length, and at every shared index the
        // second method's types must be empty or include one the first can hold. Both orders of
        // each pair are tried, and either passing adds both; two methods with no shared parameters
        // and no required extras are always reported.
        for (T m1: metaMethods) {
            rightMethod:
            for (T m2: metaMethods) {
                if (m1 != m2) {
                    if (!hasRequiredExtraParams(m1, m2)) {
                        int k = Math.min(m1.getParametersCount(), m2.getParametersCount());
                        for (int i = 0; i < k; i++) {
                            // Generic parameters are left empty, so parameter types are resolved
                            // without any generic argument.
                            IGeneric g1 = makeEmptyGeneric(m1);
                            IGeneric g2 = makeEmptyGeneric(m2);
                            // если аргументов принципиально нет - то мы не можем определить уникальность метода и вынужденно пропускаем
                            Collection<? extends IG5Type> ts1 = resolveParameterTypes(operationContext, g1, m1, i);
                            Collection<? extends IG5Type> ts2 = resolveParameterTypes(operationContext, g2, m2, i);
                            if (ts2.isEmpty() || StreamSupport.stream(ts2)
                                    .anyMatch(t2 -> IG5Type.canHoldValue(ts1, t2.asTypeSet()))) {
                                continue;
                            }
                            // A single index where none of the second method's types fits the
                            // first clears the pair for this order.
                            continue rightMethod;
                        }
                        methods.add(m1);
                        methods.add(m2);
                    }
                }
            }
        }
        return methods;
    }

    public static Collection<? extends IG5Type> resolveParameterTypes(@Nullable IG5Type operationContext, @Nullable IGeneric genericMObj, IParameterCollection mObj, int i) {
        // The declared types of parameter i are resolved by GenericUtils against the operation
        // context and the generic, either of which may be null.
        return GenericUtils.resolve(operationContext, genericMObj, mObj, mObj.getParameterTypes(i));
    }

    private static <T extends IParameterCollection> boolean hasRequiredExtraParams(T m1, T m2) {
        T mA, mB;
        // Orders the pair by parameter count; with equal counts the loop below does nothing and
        // the result is false.
        if (m1.getParametersCount() > m2.getParametersCount()) {
            mA = m2;
            mB = m1;
        } else {
            mA = m1;
            mB = m2;
        }
        for (int i = mA.getParametersCount(); i < mB.getParametersCount(); i++) {
            // Example: a 1-parameter method paired with a 3-parameter one whose index 1 has a
            // default but index 2 does not gives true.
            if (!mB.parameterHasDefaultValue(i)) {
                return true;
            }
        }
        return false;
    }
}
