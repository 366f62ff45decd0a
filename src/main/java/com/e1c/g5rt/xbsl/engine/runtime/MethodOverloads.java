package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.IGeneric;
import com.e1c.g5rt.utils.common.Predicate;
import com.e1c.g5rt.utils.common.collections.Pair;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaObject;
import com.e1c.g5rt.xbsl.api.IMeta;
import com.e1c.g5rt.xbsl.api.IParameterCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Registered method/function/constructor overloads for a particular call.
 *
 * @param <T> overload collection type
 */
public final class MethodOverloads<T extends IParameterCollection> {

    @Nullable
    private final IG5Type type;
    @Nullable
    private final ICompileTimeMetaObject metaObject;
    @Nullable
    private final BestCandidate<T> best;
    private final List<T> overloads;
    private final Map<T, IGeneric> generics;

    /**
     * No overload list here, so hasOverloads is false, getSingleOverload throws and checkAllowed
     * depends on best alone.
     */
    MethodOverloads(@Nullable IG5Type type, @Nullable ICompileTimeMetaObject metaObject,
            Map<T, IGeneric> generics,
            BestCandidate<T> best) {
        this.type = type;
        this.metaObject = metaObject;
        this.generics = generics;
        this.best = best;
        this.overloads = Collections.emptyList();
    }

    MethodOverloads(@Nullable IG5Type type, @Nullable ICompileTimeMetaObject metaObject, List<T> overloads,
            Map<T, IGeneric> generics,
            @Nullable BestCandidate<T> best) {
        this.type = type;
        this.metaObject = metaObject;
        this.best = best;
        this.overloads = overloads;
        this.generics = generics;
    }


    /**
     * Returns type for which method was computed
     *
     * @return type for which method was computed
     */
    @Nullable
    public IG5Type getType() {
        return type;
    }

    /**
     * Returns meta object for which method was computed
     *
     * @return meta object for which method was computed
     */
    @Nullable
    public ICompileTimeMetaObject getMetaObject() {
        return metaObject;
    }

    /**
     * Returns true if at leas one overload present
     *
     * @return true if at leas one overload present
     */
    public boolean hasOverloads() {
        return !overloads.isEmpty();
    }

    /**
     * Checks whether the call is allowed when obtained by a direct call
     *
     * @return true if allowed for a direct call
     */
    public boolean isAllowedDirect() {
        return checkAllowed(true);
    }

    /**
     * Checks whether the call is allowed when obtained by an indirect call
     *
     * @return true if allowed for an indirect call
     */
    public boolean isAllowedIndirect() {
        return checkAllowed(false);
    }

    // Allowed only without overloads, and then either with no best candidate
    // or with a default best candidate on a direct call.
    private boolean checkAllowed(boolean isObtainedByDirectCall) {
        if (!overloads.isEmpty()) {
            return false;
        }
        if (best == null) {
            return true;
        }
        if (best.traits.isDefault) {
            return isObtainedByDirectCall;
        }
        return false;
    }

    /**
     * Returns generic parameters for a particular {@link T}
     *
     * @param meta overload
     * @return generic parameters for a particular {@link T}
     */
    public IGeneric getGeneric(IMeta meta) {
        // Plain map lookup, so an overload with no recorded generic gives null.
        return generics.get(meta);
    }

    /**
     * Returns a single overload if present or throws exception
     *
     * @return a single overload
     *
     * @throws IllegalStateException if no overloads present or if more than one
     */
    public T getSingleOverload() {
        // Zero and several overloads throw with different messages, so callers can tell the cases
        // apart.
        if (overloads.size() == 0) {
            throw new IllegalStateException("No overloads!");
        }
        if (overloads.size() > 1) {
            throw new IllegalStateException("Not a single overload");
        }

        return overloads.get(0);
    }

    /**
     * Returns overloads
     *
     * @return overloads
     */
    public List<T> getOverloads() {
        return overloads;
    }

    /**
     * Returns best candidate
     *
     * @return the best candidate
     */
    @Nullable
    public BestCandidate<T> getBestCandidate() {
        return best;
    }

    /**
     * Returns best overload or null no single best
     *
     * @return best overload or null
     */
    @Nullable
    public T getBestOverload() {
        return best == null ? null : best.overload;
    }

    /**
     * Apply test method to the preferred overload's traits
     *
     * @param test test method
     * @return test result for the preferred overload
     */
    public boolean testBestTraits(Predicate<OverloadTraits> test) {
        // Without a best candidate the predicate is not called and the result is false.
        if (best == null) {
            return false;
        }

        return test.test(best.traits);
    }

    /**
     * The best candidate
     *
     * @param <T> IParameterCollection container type
     */
    public static final class BestCandidate<T extends IParameterCollection> {

        /**
         * Starts at the maximum int so any real cost is lower.
         */
        private int bestCost = Integer.MAX_VALUE;
        private T overload = null;
        private IGeneric generic = null;
        /**
         * Null until the first offer.
         */
        private OverloadTraits traits;


        public T getOverload() {
            return overload;
        }

        public IGeneric getGeneric() {
            return generic;
        }

        public OverloadTraits getTraits() {
            return traits;
        }

        void offer(T pc, IGeneric generic, OverloadTraits traits) {
            final int cost = traits.cost();
            // Lower cost wins, and on a tie the earlier offer stays. The null check makes the
            // first offer always win, even at cost Integer.MAX_VALUE.
            if (cost < bestCost || this.overload == null) {
                bestCost = cost;
                this.traits = traits;
                this.overload = pc;
                this.generic = generic;
            }
        }

    }

    /**
     * Overloads traits collection
     */
    public static final class OverloadTraits {

        // ==== public state variables
        public final List<Integer> intParams = new ArrayList<>(1);
        public final List<String> stringParams = new ArrayList<>(1);
        public final List<String> nameList = new ArrayList<>(1);
        public final List<Pair<String, String>> renamePairs = new ArrayList<>(1);
        public final List<Pair<String, Integer>> defaultPairs = new ArrayList<>(1);
        public final List<Integer> extraInts = new ArrayList<>(1);
        public final List<String> extraStrings = new ArrayList<>(2);
        public int priority;
        public int arity;
        public boolean isDefault;
        public boolean hasMediumPenalty;
        public boolean hasHighPenalty;
        public int level;

        /**
         * True when every checked counter is zero, every flag is false and every checked list is
         * empty.
         */
        boolean isEmpty() {
            return priority == 0 && arity == 0 && intParams.isEmpty() && stringParams.isEmpty() && nameList.isEmpty()
                    && renamePairs.isEmpty() && defaultPairs.isEmpty() && isDefault == false && hasMediumPenalty == false
                    && hasHighPenalty == false && level == 0
                    && extraInts.isEmpty();
        }

        /**
         * Weights are separate constants even where values repeat: three terms weigh 8 and two
         * weigh 4.
         */
        private static final int weightOne = 1;
        private static final int weightTwo = 2;
        private static final int weightThree = 3;
        private static final int weightFour = 4;
        private static final int weightFive = 5;
        private static final int weightSix = 6;
        private static final int weightEight = 8;
        private static final int weightEightSecond = 8;
        private static final int weightTen = 10;
        private static final int weightEightThird = 8;
        private static final int weightFourSecond = 4;

        /**
         * Example: priority 1, arity 2, one int param and isDefault give 8 + 6 + 2 + 5 = 21.
         * extraStrings does not affect the cost.
         */
        private int cost() {
            return priority * weightEight + arity * weightThree + intParams.size() * weightTwo + stringParams.size() * weightFour + nameList.size() * weightSix + renamePairs.size() * weightOne + defaultPairs.size() * weightOne + ((isDefault ? weightFive : 0)) + (hasMediumPenalty ? weightEightSecond : 0) + (hasHighPenalty ? weightTen : 0) + level * weightEightThird + extraInts.size() * weightFourSecond;
        }

    }

}
