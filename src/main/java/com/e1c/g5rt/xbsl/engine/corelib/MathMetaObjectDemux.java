/*
 * Runs the math functions at run time. callMethodN takes a method index, a target object and an
 * argument array, casts the target to MathFunctions and calls the matching method, always passing
 * the process last. The method list comes from MathMetaObject's list, and the case numbers follow
 * that list's order, so the two must change together. A single instance is created in the static
 * block.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

public final class MathMetaObjectDemux extends MetaObjectBase
    implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux
{
    @Override
    public G5TypeSpec owner()
    {
        return null;
    }

    /**
     * Reading MathMetaObject.INSTANCE here triggers that class's initialization first, so its list
     * is built before this one; 0 is the starting index given to createMethodsList.
     */
    private final List<IMetaMethod> methods = createMethodsList(0, MathMetaObject.INSTANCE.getMetaMethods());

    public List<? extends IMetaMethod> getMethods()
    {
        return methods;
    }

    /**
     * self must be a MathFunctions, and each argument must already have the Java type its cast
     * expects: String for FindType and BigDecimal for the numeric functions. Otherwise a
     * ClassCastException is thrown. An index outside 0 to 13 reaches the default branch.
     */
    public Object callMethodN(
        int index,
        Object self,
        Object[] args,
        IBslProcess process)
    {
        MathFunctions functions = (MathFunctions)self;

        switch (index)
        {
        case 0: // FindType
            return functions.resolveType(
                (String)args[0],
                process);
        case 1: // Pow
            return functions.pow(
                (BigDecimal)args[0],
                (BigDecimal)args[1],
                process);
        case 2: // Sqrt
            return functions.sqrt(
                (BigDecimal)args[0],
                process);
        case 3: // Sin
            return functions.sin(
                (BigDecimal)args[0],
                process);
        case 4: // Cos
            return functions.cos(
                (BigDecimal)args[0],
                process);
        case 5: // Tan
            return functions.tan(
                (BigDecimal)args[0],
                process);
        case 6: // ASin
            return functions.asin(
                (BigDecimal)args[0],
                process);
        case 7: // ACos
            return functions.acos(
                (BigDecimal)args[0],
                process);
        case 8: // ATan
            return functions.atan(
                (BigDecimal)args[0],
                process);
        case 9: // Exp
            return functions.exp(
                (BigDecimal)args[0],
                process);
        case 10: // Log10
            return functions.log10(
                (BigDecimal)args[0],
                process);
        case 11: // Log
            return functions.log(
                (BigDecimal)args[0],
                process);
        // Min and Max read six arguments although they declare five parameters. args[0] is cast to
        // G5TypeSet and passed first, and args[1] to args[5] carry Value1 to Value5, so the array
        // needs six elements here.
        case 12: // Min
            return functions.min(
                (G5TypeSet)args[0],
                args[1],
                args[2],
                args[3],
                args[4],
                args[5],
                process);
        case 13: // Max
            return functions.max(
                (G5TypeSet)args[0],
                args[1],
                args[2],
                args[3],
                args[4],
                args[5],
                process);
        // The exception message is just the unmatched index, for example "14".
        default:
            throw new IllegalStateException(Integer.toString(index));
        }
    }

    /**
     * The only instance; the constructor is private.
     */
    public static final MathMetaObjectDemux instance;
    static
    {
        instance = new MathMetaObjectDemux();
    }

    private MathMetaObjectDemux()
    {
        super();
    }

    @Override
    public Collection getPermanentMetaMethods()
    {
        return getMethods();
    }
}
