/*
 * Runs the array members declared by ArrayMetaObject by converting the loosely typed arguments and
 * handing each call to an ArrayOperations object. The method and constructor lists are built at
 * construction from ArrayMetaObject.instance. callMethodN and create choose an operation by
 * position in those lists, and the index operator goes straight to getAt or put. Only RemoveAt and
 * Remove return a value; the other methods return null.
 */
package com.e1c.g5rt.xbsl.engine.corelib.collections;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Iterable;
import com.e1c.g5rt.types.enums.OrderEnum;
import com.e1c.g5rt.types.vals.func.IG5Func;
import com.e1c.g5rt.types.vals.func.IG5Func2;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IndexOperatorInfo;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.MetaUtils;

import java.util.Collection;
import java.util.List;

public final class ArrayMethodDemux extends MetaObjectBase
    implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux
{
    private final List<IMetaMethod> methods;
    private final List<IMetaConstructor> constructors;
    private final ArrayOperations operations;

    public ArrayMethodDemux(ArrayOperations operations)
    {
        this.operations = operations;
        // Built from ArrayMetaObject's nine declarations, whose order fixes the cases in
        // callMethodN.
        methods = createMethodsList(0, ArrayMetaObject.instance.getMethods());
        constructors = createConstructorList(ArrayMetaObject.instance);
    }

    @Override
    public G5TypeSpec owner()
    {
        return ArrayMetaObject.typeSpec;
    }

    public List<? extends IMetaMethod> getMethods()
    {
        return methods;
    }

    public List<? extends IMetaConstructor> getConstructors()
    {
        return constructors;
    }

    // offset is the position of the method in ArrayMetaObject's method list
    public Object callMethodN(int offset, Object self, Object[] args, IBslProcess process)
    {
        // Integer arguments pass through MetaUtils.asInt with the argument's own position as the
        // second value; for example, Sort's From is args[1] and is converted with 1.
        switch (offset) {
        case 0:
            operations.setAt(self, MetaUtils.asInt(args[0], 0), args[1]);
            return null;
        case 1:
            operations.insertAt(self, MetaUtils.asInt(args[0], 0), args[1]);
            return null;
        case 2:
            operations.insertAllAt(self, MetaUtils.asInt(args[0], 0), (IG5Iterable) args[1]);
            return null;
        case 3:
            // The To argument stays an Object because its declared default is Skipped.INSTANCE.
            // The same holds for RemoveRange, Sort and SortBy below.
            operations.reverseSpan(self, MetaUtils.asInt(args[0], 0), args[1]);
            return null;
        case 4:
            operations.removeSpan(self, MetaUtils.asInt(args[0], 0), args[1]);
            return null;
        case 5:
            // Only RemoveAt and Remove hand back a value, matching the result types that
            // ArrayMetaObject declares.
            return operations.removeItemAt(self, MetaUtils.asInt(args[0], 0));
        case 6:
            // Casting to Boolean and then unboxing means a null second argument throws
            // NullPointerException. The argument is OnlyFirst: all occurrences go when it is false.
            return operations.removeValue(self, args[0], !(Boolean)args[1]);
        case 7:
            operations.sortByComparison(self, (IG5Func2)args[0], MetaUtils.asInt(args[1], 1), args[2], process);
            return null;
        case 8:
            // Order arrives as an OrderEnum and defaults to ASCENDING when the caller omits it.
            operations.sortByKey(self, (IG5Func)args[0], (OrderEnum)args[1], MetaUtils.asInt(args[2], 2), args[3], process);
            return null;
        default:
            throw new IllegalStateException(Integer.toString(offset));
        }
    }

    @Override
    public IndexOperatorInfo getIndexOperatorInfo()
    {
        return ArrayMetaObject.indexOperatorInfo;
    }

    @Override
    public Object indexGet(Object self, Object index, IBslProcess process)
    {
        // Indexing converts the index with -1 in place of a parameter position. Reads go through
        // getAt, and writes below go through put rather than setAt.
        return operations.getAt(self, MetaUtils.asInt(index, -1));
    }

    @Override
    public void indexSet(Object self, Object index, Object item, IBslProcess process)
    {
        operations.put(self, MetaUtils.asInt(index, -1), item);
    }

    public Object create(IG5Type type, int ctorIndex, Object[] args, IBslProcess process)
    {
        // Indexes 0 and 1 follow ArrayMetaObject.buildConstructors: either no arguments, or one
        // IG5Iterable that is passed to createArrayFrom.
        switch (ctorIndex) {
        case 0:
            return operations.createArray(type);
        case 1:
            return operations.createArrayFrom(type, (IG5Iterable)args[0]);
        default:
            throw new IllegalStateException(Integer.toString(ctorIndex));
        }
    }

    @Override
    public Collection getMetaConstructors()
    {
        return getConstructors();
    }

    @Override
    public Collection getPermanentMetaMethods()
    {
        return getMethods();
    }
}
