/*
 * Runtime dispatch table for the string type: each call arrives as a method or constructor index
 * plus an Object[] of arguments, and the matching case forwards to the shared StringBehavior
 * instance. Numeric arguments go through MetaUtils.asInt, a few are first checked by
 * OneCharValidator or NonNegativeValuesValidator, and int results are wrapped with
 * MetaUtils.asNum. The method and constructor lists come from StringCompileMeta when the object is
 * built and are returned unchanged by the getters, so the case numbers here and the order of those
 * lists decide which behavior call an index reaches. Iteration and indexing also delegate to
 * StringBehavior.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.vals.func.IG5Func;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IndexOperatorInfo;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.MetaUtils;
import com.e1c.g5rt.xbsl.mogen.utils.validators.NonNegativeValuesValidator;
import com.e1c.g5rt.xbsl.mogen.utils.validators.OneCharValidator;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class StringMetaObject2
        extends MetaObjectBase
        implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux {

    /**
     * Built once in the constructor from StringCompileMeta's methods and never replaced;
     * getMethods and getPermanentMetaMethods hand out this same list.
     */
    private final List<IMetaMethod> methods;
    private final List<IMetaConstructor> constructors;
    private final StringBehavior implementation;

    public StringMetaObject2(StringBehavior implementation) {
        this.implementation = implementation;
        this.methods = createMethodsList(0, StringCompileMeta.instance.getMethods());
        this.constructors = createConstructorList(StringCompileMeta.instance);
    }

    @Override
    public G5TypeSpec owner() {
        return StringCompileMeta.stringType;
    }

    public List<? extends IMetaMethod> getMethods() {
        return methods;
    }

    @Override
    public Object callMethodN(int methodIndex, Object instance, Object[] args, IBslProcess process) {
        Object obj = instance;
        switch (methodIndex) {
            case 0: {
                // The five int-returning behaviors (length, compare, indexOf, lastIndexOf,
                // countOccurrences) have their results wrapped by MetaUtils.asNum; every other
                // result is returned as the behavior gives it.
                int value = implementation.length(obj);
                return MetaUtils.asNum(value);
            }
            case 1: {
                return implementation.isEmpty(obj);
            }
            case 2: {
                return implementation.isLetters(obj);
            }
            case 3: {
                return implementation.isDigits(obj);
            }
            case 4: {
                return implementation.isLettersOrDigits(obj);
            }
            case 5: {
                // The flag is unboxed by a direct cast, so a null or non-Boolean in args[1] fails
                // with NullPointerException or ClassCastException before compare runs; the same
                // holds for every case with a Boolean cast.
                int value = implementation.compare(obj, args[0], ((Boolean) args[1]).booleanValue());
                return MetaUtils.asNum(value);
            }
            case 6: {
                return implementation.trimLeading(obj);
            }
            case 7: {
                return implementation.trimTrailing(obj);
            }
            case 8: {
                return implementation.trim(obj);
            }
            case 9: {
                return implementation.toUpperCase(obj);
            }
            case 10: {
                return implementation.toLowerCase(obj);
            }
            case 11: {
                return implementation.reverse(obj);
            }
            case 12: {
                // Unlike compare, this result is returned as is, without MetaUtils.asNum.
                return implementation.remove(obj, args[0], ((Boolean) args[1]).booleanValue());
            }
            case 13: {
                // Throughout this class the second argument of MetaUtils.asInt matches the
                // position of the argument being converted (0 for args[0], 1 for args[1], 2 for
                // args[2]); keep them in step if parameters move.
                Object value = implementation.insert(obj, MetaUtils.asInt(args[0], 0), args[1]);
                return value;
            }
            case 14: {
                // The fill argument is validated before the length is converted and before
                // padStart is called.
                OneCharValidator.INSTANCE.validate(args[1]);
                Object value = implementation.padStart(obj, MetaUtils.asInt(args[0], 0), args[1]);
                return value;
            }
            case 15: {
                OneCharValidator.INSTANCE.validate(args[1]);
                Object value = implementation.padEnd(obj, MetaUtils.asInt(args[0], 0), args[1]);
                return value;
            }
            case 16: {
                // Only the start is converted; the trailing argument is passed as received, as in
                // substring, replaceRange, indexOf and lastIndexOf, leaving its handling to the
                // behavior.
                Object value = implementation.deleteRange(obj, MetaUtils.asInt(args[0], 0), args[1]);
                return value;
            }
            case 17: {
                return implementation.replace(obj, args[0], args[1], ((Boolean) args[2]).booleanValue());
            }
            case 18: {
                // The count in args[2] is validated before MetaUtils.asInt converts it.
                NonNegativeValuesValidator.INSTANCE.validate(args[2]);
                return implementation.replacePattern(obj, args[0], args[1], MetaUtils.asInt(args[2], 2));
            }
            case 19: {
                NonNegativeValuesValidator.INSTANCE.validate(args[2]);
                // args[1] is cast to IG5Func, so a non-function value fails with
                // ClassCastException here; this is the only case that also hands over the process.
                return implementation.replaceWithFunc(obj, args[0], (IG5Func) args[1], MetaUtils.asInt(args[2], 2), process);
            }
            case 20: {
                Object value = implementation.replaceRange(obj, args[0], MetaUtils.asInt(args[1], 1), args[2]);
                return value;
            }
            case 21: {
                Object value = implementation.left(obj, MetaUtils.asInt(args[0], 0));
                return value;
            }
            case 22: {
                return implementation.right(obj, MetaUtils.asInt(args[0], 0));
            }
            case 23: {
                Object value = implementation.substring(obj, MetaUtils.asInt(args[0], 0), args[1]);
                return value;
            }
            case 24: {
                Object value = implementation.split(obj, args[0], ((Boolean) args[1]).booleanValue());
                return value;
            }
            case 25: {
                NonNegativeValuesValidator.INSTANCE.validate(args[1]);
                Object value = implementation.splitPattern(obj, args[0], MetaUtils.asInt(args[1], 1));
                return value;
            }
            case 26: {
                return implementation.fullMatch(obj, args[0]);
            }
            case 27: {
                return implementation.contains(obj, args[0], ((Boolean) args[1]).booleanValue());
            }
            case 28: {
                return implementation.containsPattern(obj, args[0]);
            }
            case 29: {
                return implementation.startsWith(obj, args[0], ((Boolean) args[1]).booleanValue());
            }
            case 30: {
                return implementation.endsWith(obj, args[0], ((Boolean) args[1]).booleanValue());
            }
            case 31: {
                int value = implementation.indexOf(obj, args[0], MetaUtils.asInt(args[1], 1), args[2]);
                return MetaUtils.asNum(value);
            }
            case 32: {
                int value = implementation.lastIndexOf(obj, args[0], MetaUtils.asInt(args[1], 1), args[2]);
                return MetaUtils.asNum(value);
            }
            case 33: {
                int value = implementation.countOccurrences(obj, args[0]);
                return MetaUtils.asNum(value);
            }
            case 34: {
                Object value = implementation.lines(obj);
                return value;
            }
            case 35: {
                Object value = implementation.charAt(obj, MetaUtils.asInt(args[0], 0));
                return value;
            }
            case 36: {
                // The encoding name is cast to String without conversion, so a non-String argument
                // fails with ClassCastException.
                Object value = implementation.encode(obj, (String) args[0]);
                return value;
            }
            case 37: {
                Object value = implementation.asString(obj);
                return value;
            }
            case 38: {
                Object value = implementation.toString(obj);
                return value;
            }
            default: throw new IllegalStateException(Integer.toString(methodIndex));
        }
    }

    @Override
    public boolean hasIterator() {
        // Always reports an iterator; the iterator itself comes from StringBehavior.
        return true;
    }

    @Override
    public Iterator<?> iterator(Object instance) {
        return implementation.iterator(instance);
    }

    @Override
    public IndexOperatorInfo getIndexOperatorInfo() {
        return StringCompileMeta.stringIndexOperator;
    }

    @Override
    public Object indexGet(Object instance, Object index, IBslProcess process) {
        // The index is converted with -1 in place of a parameter position, since it does not come
        // from args; no range check is made before getChar.
        int idx = MetaUtils.asInt(index, -1);
        return implementation.getChar(instance, idx);
    }

    @Override
    public Object create(IG5Type resolvedSelfType, int constructorIndex, Object[] args, IBslProcess process) {
        // Only constructor index 0 exists: it casts args[0] to ByteString and decodes it with
        // decodeUtf8; any other index throws IllegalStateException carrying the index.
        switch (constructorIndex) {
            case 0: {
                Object value = implementation.decodeUtf8((ByteString) args[0]);
                return value;
            }
            default: throw new IllegalStateException(Integer.toString(constructorIndex));
        }
    }

    public List<? extends IMetaConstructor> getConstructors() {
        return constructors;
    }

    @Override
    public Collection getMetaConstructors() {
        return getConstructors();
    }

    @Override
    public Collection getPermanentMetaMethods() {
        return getMethods();
    }

}
