/*
 * Dispatches runtime calls on the match type to a MatcherOperations implementation, with method
 * ids 0 to 4 following the order of MatchMeta's method list. Numeric results pass through
 * MetaUtils.asNum. Both group lookups map a null result to the undefined value through
 * MetaUtils.nullToUndef, matching the String-or-Undefined return type declared in MatchMeta.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.MetaUtils;
import com.e1c.g5rt.xbsl.mogen.utils.validators.NonNegativeValuesValidator;

import java.util.Collection;
import java.util.List;

public final class MatchDemux extends MetaObjectBase
        implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux {

    private final List<IMetaMethod>          permanentMethods;
    private final MatcherOperations implementation;

    public MatchDemux(MatcherOperations implementation) {
        this.implementation = implementation;
        // Only methods are registered here; this demux builds no property or constructor lists.
        this.permanentMethods = createMethodsList(0x0, MatchMeta.instance.getPermanentMethods());
    }

    @Override
    public G5TypeSpec owner() {
        return MatchMeta.type;
    }

    public List<? extends IMetaMethod> getPermanentMethods() {
        return permanentMethods;
    }

    public Object callMethodN(int methodId, Object self, Object[] args, IBslProcess process) {
        Object selfTyped = self;

        switch (methodId) {
            case 0:
                // Index maps to index and Length to length, both converted to the script number
                // type.
                return MetaUtils.asNum(implementation.index(selfTyped));
            case 1:
                return MetaUtils.asNum(implementation.length(selfTyped));
            case 2:
                return implementation.value(selfTyped);
            case 3:
                NonNegativeValuesValidator.INSTANCE.validate(args[0]); // NonNegative[GroupNumber]
                // Case 3 is the Group overload that takes a group number, and the validator sees
                // the raw argument before asInt converts it. Case 4 is the overload that takes a
                // group name and casts its argument to String.
                return MetaUtils.nullToUndef(implementation.group(selfTyped, MetaUtils.asInt(args[0], 0)));
            case 4:
                return MetaUtils.nullToUndef(implementation.group(selfTyped, (String) args[0]));
        }
        throw new IllegalStateException(Integer.toString(methodId));
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getPermanentMethods();
    }

}
