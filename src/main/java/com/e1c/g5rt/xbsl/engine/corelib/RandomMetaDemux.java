/*
 * Runtime dispatcher for the random generator. It takes its method and constructor lists from
 * RandomMetaObject. callMethodN checks the first argument, then maps each method index to a
 * RandomOperations call, and create maps constructor indices to the seeded or secure factory.
 * Indices must stay aligned with the order of the descriptor lists in RandomMetaObject.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.MetaUtils;
import com.e1c.g5rt.xbsl.mogen.utils.validators.NonNegativeValuesValidator;
import com.e1c.g5rt.xbsl.mogen.utils.validators.PositiveValuesValidator;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

public final class RandomMetaDemux extends MetaObjectBase
        implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux {

    private final RandomOperations target;
    private final List<IMetaMethod> methods;
    private final List<IMetaConstructor> constructors;

    public RandomMetaDemux(RandomOperations target) {
        super();
        this.target = target;
        this.methods = createMethodsList(0, RandomMetaObject.instance.getMethodList());
        this.constructors = createConstructorList(RandomMetaObject.instance);
    }

    @Override
    public G5TypeSpec owner() {
        return RandomMetaObject.type;
    }

    public List<? extends IMetaMethod> getMethodList() {
        return methods;
    }

    // Dispatches by index in the order of RandomMetaObject's method list.
    public Object callMethodN(int n, Object target, Object[] arguments, IBslProcess process) {
        var aTarget = target;
        switch (n) {
            case 0:
                // Cases 0 and 1 run the non-negative check on the first argument, From, only. Both
                // bounds are cast to BigDecimal, matching the Number type declared for them.
                NonNegativeValuesValidator.INSTANCE.validate(arguments[0]);
                return this.target.nextDecimal(aTarget, (BigDecimal) arguments[0], (BigDecimal) arguments[1]);
            case 1:
                NonNegativeValuesValidator.INSTANCE.validate(arguments[0]);
                return this.target.nextDecimalInRange(aTarget, (BigDecimal) arguments[0], (BigDecimal) arguments[1]);
            case 2:
                // Size must pass the positive-values check before MetaUtils.asInt converts it to
                // the int byte count passed to nextBytes.
                PositiveValuesValidator.INSTANCE.validate(arguments[0]);
                return this.target.nextBytes(aTarget, MetaUtils.asInt(arguments[0], 0));
            case 3:
                PositiveValuesValidator.INSTANCE.validate(arguments[0]);
                // The alphabet is cast to String. The descriptor declares the 62 characters 0-9,
                // A-Z, a-z as its default.
                return this.target.nextString(aTarget, MetaUtils.asInt(arguments[0], 0), (String) arguments[1]);
            default:
                throw new IllegalStateException(Integer.toString(n));
        }
    }

    public Object create(IG5Type typeArgument, int n, Object[] arguments, IBslProcess process) {
        switch (n) {
            case 0:
                // Index 0 is the Seed constructor, and MetaUtils.asLong turns its number into a
                // long.
                return this.target.createWithSeed(MetaUtils.asLong(arguments[0], 0));
            case 1:
                // Index 1 is the Secure constructor, declared with default false. The unboxing
                // cast throws NullPointerException if the argument is null.
                return this.target.createSecure((boolean) arguments[0]);
            default:
                throw new IllegalStateException(Integer.toString(n));
        }
    }

    public List<? extends IMetaConstructor> getConstructorList() {
        return constructors;
    }

    @Override
    public Collection getMetaConstructors() {
        return getConstructorList();
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getMethodList();
    }
}
