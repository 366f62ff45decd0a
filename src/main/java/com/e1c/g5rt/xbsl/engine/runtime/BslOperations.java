/*
 * Static runtime helpers for the BSL engine: value type checks that raise BSL errors, argument
 * preparation for method and constructor calls, property, index, iterator and function-value
 * access through meta objects, arithmetic and comparison on BigDecimal, Duration and Temporal
 * values, and conversion of compiled constants into runtime values. A method call usually flows
 * through getMetaMethod, which summarises the argument types with getArgsInfo and getGenArgs,
 * resolves overloads and puts resolved type arguments at the front, and then through
 * prepareParams, which maps the raw arguments onto declared parameter slots. Raw argument arrays
 * follow one layout: leading G5TypeSet type arguments, then positional values where Skipped marks
 * an omitted one, then optionally a Skipped separator, name/value pairs and a trailing Skipped.
 * Meta objects and structure layouts are cached in maps held by the process, so lookups for one
 * process reuse each other's results.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import static com.e1c.g5rt.xbsl.engine.runtime.BslExceptionFactory.*;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.IG5TypeRef;
import com.e1c.g5rt.types.IGeneric;
import com.e1c.g5rt.types.IGenericSpec;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.ComparableG5Type;
import com.e1c.g5rt.types.base.DurationG5Type;
import com.e1c.g5rt.types.base.FuncG5Type;
import com.e1c.g5rt.types.base.IterableG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.collections.MapG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
import com.e1c.g5rt.types.collections.ReadableMapG5Type;
import com.e1c.g5rt.types.collections.ReadableSetG5Type;
import com.e1c.g5rt.types.collections.SetG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;
import com.e1c.g5rt.types.collections.iface.IG5ReadableMap;
import com.e1c.g5rt.types.collections.iface.IG5ReadableSet;
import com.e1c.g5rt.types.collections.impl.G5Array;
import com.e1c.g5rt.types.collections.impl.G5Map;
import com.e1c.g5rt.types.collections.impl.G5ReadableArray;
import com.e1c.g5rt.types.collections.impl.G5ReadableMap;
import com.e1c.g5rt.types.collections.impl.G5ReadableSet;
import com.e1c.g5rt.types.collections.impl.G5Set;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutExProvider;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.IG5FuncVal;
import com.e1c.g5rt.utils.common.MutableBoolean;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.utils.common.collections.Pair;
import com.e1c.g5rt.xbsl.api.BslException;
import com.e1c.g5rt.xbsl.api.BslObjectType;
import com.e1c.g5rt.xbsl.api.IBslModuleType;
import com.e1c.g5rt.xbsl.api.IBslObjectMetaObject;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;
import com.e1c.g5rt.xbsl.api.ILiteralLoader;
import com.e1c.g5rt.xbsl.api.IMeta;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaObject;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.api.IRuntimeEnvironment;
import com.e1c.g5rt.xbsl.api.IStackFrame;
import com.e1c.g5rt.xbsl.api.IndexOperatorInfo;
import com.e1c.g5rt.xbsl.api.Skipped;
import com.e1c.g5rt.xbsl.api.exceptions.ArithmeticBslException;
import com.e1c.g5rt.xbsl.api.exceptions.DynamicExecutionException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalStateBslException;
import com.e1c.g5rt.xbsl.engine.corelib.ObjectCompileMetaObject;
import com.e1c.g5rt.xbsl.engine.corelib.impl.MetaObjectRegistry.StructuralMetaObjectBase;
import com.e1c.g5rt.xbsl.engine.image.MetaSignatures;
import com.e1c.g5rt.xbsl.engine.image.ObjectTypeImage;
import com.e1c.g5rt.xbsl.engine.image.constant.ConstantValue;
import com.e1c.g5rt.xbsl.engine.runtime.MetaMethodResolver.ResolveOptions;
import com.e1c.g5rt.xbsl.engine.util.NamespaceFilters;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.function.Function;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.Temporal;

public final class BslOperations
{
    public static final String EVAL_METH_NAME = "#";

    /**
     * Shared zero-length argument array for no-argument invocations such as toString, presentation
     * and default construction; being empty, it holds no state.
     */
    public static final Object[] EMPTY_PARAMS = {};

    /**
     * Iterable specialised with an empty set of type arguments; used only as the expected type in
     * the mismatch error raised by getIterator.
     */
    private static final G5GenType ITERABLE_ANY = IterableG5Type.INSTANCE.specialize(Collections.emptySet());

    /**
     * Throws a set-mismatch error that lists every allowed type when checkObjectType rejects the
     * value; a null or empty types collection never throws.
     */
    public static void checkObjectTypeWithException(IRuntimeEnvironment env, Object val, Collection<? extends IG5Type> types)
    {
        if (!checkObjectType(val, types, env))
        {
            throw newObjectTypeSetMismatchException(env, val, G5TypeSet.typeSet(types));
        }
    }

    /**
     * Same test as checkObjectTypeWithException, but the error names parameter index of method, so
     * index counts declared parameters without generic type argument slots.
     */
    public static void checkParamTypeWithException(IRuntimeEnvironment env, Object val, Collection<? extends IG5Type> types, IParameterCollection method, int index)
    {
        if (!checkObjectType(val, types, env))
        {
            throw BslExceptionFactory.newParameterTypeMismatchException(val, types, method, index, env);
        }
    }

    /**
     * A null or empty types collection means no constraint and accepts any value, null included;
     * otherwise the value's runtime type comes from the environment and is tested with
     * canBeAssignedTo against the whole collection.
     */
    public static boolean checkObjectType(Object val, Collection<? extends IG5Type> types, IRuntimeEnvironment env)
    {
        if (types != null && !types.isEmpty())
        {
            IG5Type t = getObjectType(env, val);
            return t.canBeAssignedTo(types);
        }
        else
        {
            return true;
        }
    }

    /**
     * Writes through a property or index accessor produced by getProperty or getIndexed with
     * forUpdate set. With checkType false the value is stored without any writability or type
     * check.
     */
    public static void set(IRuntimeEnvironment environment, IndexAccessor indexAccessor, Object value, IBslProcess process, boolean checkType)
    {
        if (checkType)
        {
            // A non-writable accessor that is not an ObjectIndexAccessor is cast to
            // BoundMetaProperty, so these two kinds are the only ones expected here; each produces
            // its own read-only error naming the owner type.
            if (!indexAccessor.isWritable())
            {
                if (indexAccessor instanceof ObjectIndexAccessor)
                {
                    throw newIndexReadonlyException(environment.getType(((ObjectIndexAccessor) indexAccessor).key));
                }
                BoundMetaProperty metaProperty = (BoundMetaProperty) indexAccessor;
                throw newPropertyNotWritableException(environment.getType(metaProperty.owner), metaProperty.getQNames().getFullNameInDefault());
            }
            // The allowed types come from the accessor, which resolves them against the operand's
            // generic arguments when asked.
            checkObjectTypeWithException(environment, value, indexAccessor.getTypes());
        }
        indexAccessor.setIndexValue(value, process);
    }

    public static @Nullable G5TypeSpec findType(IStackFrame frame, QName name)
    {
        return findType(frame.getBslProcess(), name);
    }

    /**
     * Types declared by objects of the current frame take precedence over the environment, but
     * only when the frame's module namespace matches the namespace of name; with no frame or a
     * different namespace the lookup goes straight to the environment, which may return null.
     */
    public static @Nullable G5TypeSpec findType(IBslProcess p, QName name)
    {
        IStackFrame frame = p.getStackFrame();
        if (frame != null && frame.getModuleInstance().getModule().getModuleName().namespace.hasValue(name.getNamespace()))
        {
            for (IBslModuleType type : frame.getObjectsMetaObjects().keySet())
            {
                if (type.getSpec().getQNames().hasQName(name))
                {
                    return type.getSpec();
                }
            }
        }
        return p.getEnvironment().findByQName(name);
    }

    /**
     * Collects candidates for an unqualified name: at most one frame-local object type, because
     * the loop stops at its first match, plus every environment match; the HashSet drops a type
     * found by both routes.
     */
    public static Set<G5TypeSpec> findTypeByName(IStackFrame stackFrame, Name name)
    {
        Set<G5TypeSpec> types = new HashSet<>();
        for (IBslModuleType type : stackFrame.getObjectsMetaObjects().keySet())
        {
            if (type.getSpec().getQNames().hasName(name.getName()))
            {
                types.add(type.getSpec());
                break;
            }
        }
        types.addAll(stackFrame.getEnvironment().findByName(name));
        return types;
    }

    /**
     * Maps arguments onto parameter slots and fills defaults without count, type or generic checks
     * and without a receiver for owner-type resolution.
     */
    public static Object[] prepareParamsNoChecks(IParameterCollection pCollection, Object[] params, IRuntimeEnvironment env)
    {
        return prepareParams(null, pCollection, params, env, false);
    }

    /**
     * Turns a raw argument array into exactly one slot per declared parameter, with generic type
     * arguments in the first slots. With runtimeChecks it also infers missing type arguments,
     * rejects too many or too few arguments and checks each value against its resolved parameter
     * types. resolved is the receiver instance or, for constructors, the type itself.
     */
    public static Object[] prepareParams(Object resolved, IParameterCollection pCollection, Object[] params, IRuntimeEnvironment env, boolean runtimeChecks)
    {
        final boolean hasNamed;
        final int paramsSize;
        final int namedArgIdx;

        hasNamed = hasNamed(params);

        // Walks name/value pairs backwards from the value before the trailing Skipped until it
        // meets the separator. Example: (a, Skipped, "x", 5, Skipped) stops at position 1, giving
        // skipped = 1, namedArgIdx = 1 and paramsSize = 2.
        if (hasNamed)
        {
            int skipped = 0;
            int index = params.length - 2;
            while (index >= 0)
            {
                if (params[index] == Skipped.INSTANCE)
                {
                    break;
                }
                ++skipped;
                index -= 2;
            }
            namedArgIdx = index; // count of unnamed params
            paramsSize = namedArgIdx + skipped;
        }
        else
        {
            paramsSize = params.length;
            namedArgIdx = paramsSize;
        }

        IGeneric genInfo = null;
        int genParamsCount = 0;
        // Type arguments are resolved only when runtimeChecks is set, so genInfo stays null
        // otherwise.
        if (pCollection instanceof IMetaMethod && ((IMetaMethod) pCollection).isGeneric())
        {
            IMetaMethod method = (IMetaMethod) pCollection;
            genParamsCount = method.genParamsCount();
            if (runtimeChecks)
            {
                MetaMethodResolver.ResolveOptions options = getArgsInfo(env, params);
                List<G5TypeSet> gArgs = getGenArgs(params);
                // An empty G5TypeSet among the leading type arguments marks an omitted one;
                // GenericArgsResolver infers it from the argument types, and a result that is null
                // or still empty for a bounded parameter is an error.
                if (gArgs.contains(G5TypeSet.emptyTypeSet()))
                {
                    // generic args provided in partial form, resolve them with explicitly or unnamed params
                    List<G5TypeSet> typeArgs = GenericArgsResolver.resolveWithArgs(method, options, method, gArgs, true);
                    if (typeArgs == null)
                    {
                        throw newGenericParamsUnknownException();
                    }
                    for (int ind = 0; ind < typeArgs.size(); ind++)
                    {
                        G5TypeSet typeSet = typeArgs.get(ind);
                        if (typeSet.isEmpty() && !method.genParamBounds(ind).isEmpty())
                        {
                            throw newGenericParamsUnknownException();
                        }
                    }
                    genInfo = IGeneric.fromSpecAndArgs((IMetaMethod) pCollection, typeArgs);
                }
                else
                {
                    // generic args provided explicitly:
                    List<G5TypeSet> typeArgs = new ArrayList<>(genParamsCount);
                    // This branch expects params to begin with genParamsCount G5TypeSet entries,
                    // as getMetaMethod prepares them; any other entry there fails the cast.
                    for (int i = 0; i < genParamsCount; i++)
                    {
                        typeArgs.add((G5TypeSet) params[i]);
                    }
                    genInfo = IGeneric.fromSpecAndArgs((IMetaMethod) pCollection, typeArgs);
                }
            }
        }
        // Example: a method with two declared parameters and one type parameter needs resultSize =
        // 3.
        final int resultSize = pCollection.getParametersCount() + genParamsCount;

        // Only an excess is caught here; missing arguments surface later, when a slot has no
        // default.
        if (runtimeChecks && paramsSize > resultSize)
        {
            throw newTooManyParametersException();
        }

        Object[] result;
        // When the counts match and no argument is named, params is reused and filled in place.
        if (paramsSize == resultSize && !hasNamed)
        {
            result = params;
            // no need to copy array
        }
        else
        {
            result = new Object[resultSize];
        }

        // ownerType lets parameter types that refer to the owner's generic parameters be resolved;
        // an IG5Type in resolved is used directly, an instance is typed through the environment,
        // and without checks, an owner or a receiver it stays null.
        IG5Type ownerType = null;
        if (runtimeChecks && pCollection.owner() != null)
        {
            if (resolved instanceof IG5Type)
            {
                ownerType = (IG5Type) resolved;
            }
            else
            {
                if (resolved != null)
                {
                    ownerType = getObjectType(env, resolved);
                }
            }
        }

        MutableBoolean isFreezed = new MutableBoolean(true);
        int index = 0;
        // Positional pass over type arguments and positional values; paramIndex is the declared
        // parameter index and is negative for type-argument slots.
        for (; index < namedArgIdx; ++index)
        {
            Object param;
            int paramIndex = index - genParamsCount;
            Object val = params[index];
            // An explicitly skipped positional argument must have a default; a null default counts
            // as none and raises the no-default error with the parameter name in the default
            // alias.
            if (val == Skipped.INSTANCE)
            {
                Object defVal = pCollection.getParameterDefaultValue(paramIndex);
                if (defVal == null)
                {
                    throw new IllegalArgumentBslException(IMessageList.Messages.parameter__0__has_no_def_value(pCollection.getParameterName(paramIndex, env.getDefaultAlias())));
                }
                else
                {
                    // The stored default is a compiled constant, so it is converted to a fresh
                    // runtime value for each call.
                    param = transformCompiledValueIntoRuntime(defVal, env.getLiteralLoader(), isFreezed);
                }
            }
            else
            {
                // Values go through unchecked when checks are off or the callee is a
                // ModuleMetaMethod.
                if (!runtimeChecks || pCollection instanceof ModuleMetaMethod)
                {
                    param = val;
                }
                else if (index >= genParamsCount)
                {
                    // Declared parameter types may refer to generic parameters of the owner or of
                    // the method; they are resolved against ownerType and genInfo before the
                    // check.
                    Collection<IG5Type> paramTypes = pCollection.getParameterTypes(paramIndex);
                    paramTypes = GenericUtils.resolve(ownerType, genInfo, pCollection, paramTypes);

                    checkParamTypeWithException(env, val, paramTypes, pCollection, paramIndex);
                    param = val;
                }
                else
                {
                    // gen argument:
                    G5TypeSet generic = (G5TypeSet) val;
                    // An empty type argument takes the type inferred into genInfo; this branch
                    // runs only with runtime checks on a generic method, where genInfo has been
                    // set.
                    param = generic.isEmpty() ? genInfo.getTypeArgs().get(index) : val;
                }
            }

            result[index] = param;
        }

        // Without named arguments every slot after the positional ones comes from defaults; when
        // the counts already matched the loop does not run.
        if (!hasNamed)
        {
            // fill default parameters:
            for (; index < resultSize; index++)
            {
                int paramIndex = index - genParamsCount;
                // With checks off parameterHasDefaultValue is not consulted and the default is
                // read unconditionally.
                if (!runtimeChecks || pCollection.parameterHasDefaultValue(paramIndex))
                {
                    Object defVal = pCollection.getParameterDefaultValue(paramIndex);
                    result[index] = transformCompiledValueIntoRuntime(defVal, env.getLiteralLoader(), isFreezed);
                }
                else
                {
                    throw newNotEnoughParametersException();
                }
            }
        }
        else
        {
            // Named pass: index starts after the separator and stops before the trailing Skipped,
            // reading a key then its value; the key's declared index is shifted past the
            // type-argument slots. A later pair for the same name overwrites an earlier one.
            index = namedArgIdx + 1;
            for (; index < params.length - 1; ++index)
            {
                String key = (String) params[index];
                int actIndex = pCollection.getParamIndex(key) + genParamsCount;
                ++index;
                result[actIndex] = params[index];
            }
            // Slots still null, whether never filled or filled with a null value, count as missing
            // and take their default or raise not-enough-parameters.
            for (index = 0; index < result.length; ++index)
            {
                Object param = result[index];
                if (param == null)
                {
                    final int paramIndex = index - genParamsCount;
                    if (!runtimeChecks || pCollection.parameterHasDefaultValue(paramIndex))
                    {
                        Object defVal = pCollection.getParameterDefaultValue(paramIndex);
                        result[index] = transformCompiledValueIntoRuntime(defVal, env.getLiteralLoader(), isFreezed);
                    }
                    else
                    {
                        throw newNotEnoughParametersException();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Resolves constructor overloads of type from the argument types, prepares arguments with type
     * as owner for generic resolution and invokes the chosen overload. A result flagged
     * isAllowedDirect is reported as constructor not found, and an empty overload set is explained
     * through signatureException.
     */
    public static Object invokeConstructor(IMetaObject object, IG5Type type, IBslProcess p, IRuntimeEnvironment env, Object[] params, boolean runtimeChecks)
    {
        Object result;

        ResolveOptions options = getArgsInfo(env, params);
        MethodOverloads<?> constructor = MetaMethodResolver.resolveConstructorCompileTime(type, object, options);
        if (constructor.isAllowedDirect())
        {
            assert false;
            throw newConstructorNotFoundException(type.getSignature(env.getDefaultAlias()));
        }
        else if (!constructor.hasOverloads())
        {
            throw signatureException(type, constructor, options, Collections.emptyList(), env);
        }

        Object[] pArray;
        IMetaConstructor method;
        // Several surviving overloads are expected only when named arguments are present; the one
        // with the fewest parameters is chosen.
        if (constructor.getOverloads().size() > 1)
        {
            assert options.hasNamed();
            method = (IMetaConstructor) MetaMethodResolver.findFewestParams(constructor.getOverloads());
        }
        else
        {
            method = (IMetaConstructor) constructor.getSingleOverload();
        }
        pArray = prepareParams(type, method, params, env, runtimeChecks);
        result = method.invoke(type, pArray, p);

        return result;
    }

    /**
     * Returns initial value of given type
     *
     * @param possibleTypes types of variable
     */
    public static @Nullable Object getTypeInitValue(Collection<IG5Type> possibleTypes, IBslProcess p)
    {
        // No possible types means the variable starts as Undefined.
        if (possibleTypes.isEmpty())
        {
            return UndefinedG5Type.UndefinedValue.INSTANCE;
        }
        else if (possibleTypes.size() == 1)
        {
            Object initVal;
            IG5Type type = Iterables.getOnlyElement(possibleTypes);
            // A type without a built-in default value is created by its single constructor with no
            // arguments; when it has no constructor overloads the result stays null.
            initVal = type.getDefaultValue();
            if (initVal == null)
            {
                MethodOverloads<?> constructors = MetaMethodResolver.resolveConstructor(type, getMetaObjectForType(p.getStackFrame(), type.getSpec()));
                if (constructors.hasOverloads())
                {
                    Object[] pArray = prepareParamsNoChecks(constructors.getSingleOverload(), EMPTY_PARAMS, p.getEnvironment());
                    initVal = ((IMetaConstructor) constructors.getSingleOverload()).invoke(type, pArray, p);
                }
            }
            return initVal;
        }
        else
        {
            // For several possible types the start value is Undefined, which is allowed only when
            // Undefined is one of them.
            if (possibleTypes.contains(UndefinedG5Type.INSTANCE))
            {
                return UndefinedG5Type.VALUE_INSTANCE;
            }
            else
            {
                throw new IllegalStateException();
            }
        }
    }

    public static IG5Type getObjectType(IBslProcess p, Object val)
    {
        return getObjectType(p.getEnvironment(), val);
    }

    /**
     * All runtime type lookups in this class go through the environment's getType.
     */
    public static IG5Type getObjectType(IRuntimeEnvironment env, Object val)
    {
        return env.getType(val);
    }

    /**
     * Only a real Boolean passes; any other value, null included, raises a mismatch against
     * Boolean. castToNumber and castToDuration follow the same pattern for BigDecimal and
     * Duration.
     */
    public static boolean castToBoolean(IRuntimeEnvironment env, @Nullable Object val)
    {
        if (val instanceof Boolean)
        {
            return (Boolean) val;
        }
        else
        {
            throw newObjectTypeMismatchException(env, val, BooleanG5Type.INSTANCE);
        }
    }

    public static BigDecimal castToNumber(IRuntimeEnvironment env, @Nullable Object val)
    {
        if (val instanceof BigDecimal)
        {
            return (BigDecimal) val;
        }
        else
        {
            throw newObjectTypeMismatchException(env, val, NumberG5Type.INSTANCE);
        }
    }

    public static Duration castToDuration(IRuntimeEnvironment env, @Nullable Object val)
    {
        if (val instanceof Duration)
        {
            return (Duration) val;
        }
        else
        {
            throw newObjectTypeMismatchException(env, val, DurationG5Type.INSTANCE);
        }
    }

    /**
     * The operand must be a Temporal whose runtime type equals type exactly, so combining a
     * LocalDate with a LocalDateTime is a type mismatch, not a conversion.
     */
    public static Temporal castToTemporal(IRuntimeEnvironment env, @Nullable Object op, IG5Type type)
    {
        if (op instanceof Temporal)
        {
            if (getObjectType(env, op).equals(type))
            {
                return (Temporal) op;
            }
            else
            {
                throw newObjectTypeMismatchException(env, op, type);
            }
        }
        else
        {
            throw newObjectTypeMismatchException(env, op, type);
        }
    }

    /**
     * Used for evaluated calls: name lookup sees every imported namespace at the same priority
     * instead of the imports of the frame's module.
     */
    public static Pair<IMetaMethod, Object[]> getMetaMethodEval(IG5Type objType, IMetaObject object, IStackFrame frame, Object op, Name name, Object[] params)
    {
        Collection<? extends IMetaMethod> methods = object.findMetaMethod(op, name);
        INamespaceContext allImported = INamespaceContext.allImportedVisibleSamePriority();
        return getMetaMethod(objType, object, methods, name, params, frame.getOwnerType(), allImported, frame.getEnvironment());
    }

    /**
     * Ordinary method call: candidates found by name on the meta object are resolved against the
     * arguments, using the imports of the current module's namespace and the frame's owner type
     * for visibility.
     */
    public static Pair<IMetaMethod, Object[]> getMetaMethod(IG5Type objType, IMetaObject object, IStackFrame frame, Object op, Name name, Object[] params)
    {
        Collection<? extends IMetaMethod> methods = object.findMetaMethod(op, name);
        INamespaceContext allImportedVisible = getNsContext(objType, frame);
        return getMetaMethod(objType, object, methods, name, params, frame.getOwnerType(), allImportedVisible, frame.getEnvironment());
    }

    /**
     * The context depends only on the namespace of the frame's module.
     */
    private static INamespaceContext getNsContext(IG5Type objType, IStackFrame frame)
    {
        return INamespaceContext.allImported(frame.getModuleInstance().getModule().getModuleName().namespace);
    }

    /**
     * Reads a property through the meta object of the operand's runtime type. With forUpdate it
     * reads nothing and returns a BoundMetaProperty for a later set call, whose allowed types are
     * resolved lazily against the operand's type.
     */
    public static Object getProperty(IStackFrame frame, Object op, Name name, boolean forUpdate)
    {
        IG5Type type = getObjectType(frame.getEnvironment(), op);
        IMetaObject metaObject = getMetaObjectForType(frame, type.getSpec());
        INamespaceContext allImported = getNsContext(type, frame);
        IMetaProperty metaProperty = getMetaProperty(op, metaObject, name, frame.getOwnerType(), allImported, frame.getEnvironment());
        if (!forUpdate)
        {
            Object r = metaProperty.get(op, frame.getBslProcess());
            // Runs only with JVM assertions enabled and checks the value against the property's
            // declared types.
            assert assertType(r, op, metaProperty, metaProperty.getTypes(), EMPTY_PARAMS, frame.getBslProcess());
            return r;
        }
        else
        {
            return new BoundMetaProperty(metaProperty, op, () -> GenericUtils.resolve(type, null, metaProperty, metaProperty.getTypes()));
        }
    }

    /**
     * Uses the type's index operator when one is defined; otherwise a string index falls back to
     * property access by that name, and any other index is an error.
     */
    public static Object getIndexed(IStackFrame frame, Object op, Object index, boolean forUpdate, boolean runtimeChecks)
    {
        IG5Type type = getObjectType(frame.getEnvironment(), op);
        IMetaObject metaObject = getMetaObjectForType(frame, type.getSpec());
        IndexOperatorInfo indexOperatorInfo = metaObject.getIndexOperatorInfo();
        if (indexOperatorInfo != null)
        {
            if (runtimeChecks)
            {
                // Key types may mention the operand's generic parameters, so they are resolved
                // against its type before the check.
                Collection<IG5Type> abstractTypes = indexOperatorInfo.getKeyTypes();
                Collection<IG5Type> keyTypes = GenericUtils.resolve(type, null, indexOperatorInfo, abstractTypes);
                checkObjectTypeWithException(frame.getEnvironment(), index, keyTypes);
            }
            if (!forUpdate)
            {
                return metaObject.indexGet(op, index, frame.getBslProcess());
            }
            else
            {
                // The accessor keeps meta object, operand and key for a later set call; value
                // types are resolved only when asked.
                return new ObjectIndexAccessor(
                        metaObject,
                        op,
                        index,
                        () -> GenericUtils.resolve(type, null, indexOperatorInfo, indexOperatorInfo.getValueTypes()));
            }
        }
        else if (index instanceof String)
        {
            return getProperty(frame, op, new Name((String) index), forUpdate);
        }
        else
        {
            throw newIndexOperatorNotDefinedException(getObjectType(frame.getEnvironment(), op));
        }
    }

    /**
     * Calls a function value with positional arguments only. Argument types are checked only when
     * runtimeChecks is set, each against the function type's parameter types at the same position;
     * the return value is checked on every call.
     */
    public static Object callLambda(IStackFrame frame, Object op, Object[] params, boolean runtimeChecks)
    {
        if (!(op instanceof IG5FuncVal))
        {
            throw newValueNotFunctionalException();
        }
        IG5FuncVal f = (IG5FuncVal) op;
        if (runtimeChecks)
        {
            if (hasNamed(params))
            {
                throw newFuncTypeNamedParamsException();
            }
            IG5Type type = f.getG5Type();
            for (int i = 0; i < params.length; i++)
            {
                checkObjectTypeWithException(frame.getEnvironment(), params[i], FuncG5Type.extractParamTypes(type, i));
            }
        }
        Object result = f.call(params);
        // A null result becomes Undefined before the return check, so the check sees Undefined
        // rather than null.
        if (result == null)
        {
            result = UndefinedG5Type.VALUE_INSTANCE;
        }
        {
            Set<IG5Type> retTypes = FuncG5Type.extractRetTypes(f.getG5Type());
            checkObjectTypeWithException(frame.getEnvironment(), result, retTypes);
        }
        return result;
    }

    /**
     * Named arguments are signalled by a trailing Skipped marker; an empty array never has them.
     */
    static boolean hasNamed(Object[] params)
    {
        if (params.length == 0)
        {
            return false;
        }
        return params[params.length - 1] == Skipped.INSTANCE;
    }

    /**
     * Only iterable types and String can be iterated; the iterator comes from the meta object of
     * the operand's type, and a missing implementation is an internal error rather than a BSL
     * error.
     */
    public static Iterator<?> getIterator(IStackFrame frame, Object op)
    {
        IG5Type type = getObjectType(frame.getEnvironment(), op);
        if (type.getGenericBase(IterableG5Type.INSTANCE) != null || type == StringG5Type.INSTANCE)
        {
            final IMetaObject metaObject = getMetaObject(frame, op);
            Iterator<?> iter = metaObject.iterator(op);
            if (iter != null)
            {
                return iter;
            }
            else
            {
                throw new IllegalStateException("Iterable type " + type + " has no iterator impl");
            }
        }
        else
        {
            throw newTypeSetMismatchException(type.asTypeSet(), ITERABLE_ANY.asTypeSet(), frame.getEnvironment());
        }
    }

    /**
     * The slot holds an iterator from getIterator. Null signals the end; a
     * ConcurrentModificationException from next becomes a BSL error about modifying a collection
     * while iterating it.
     */
    public static @Nullable Object iterNextOrNull(TypedValueSlot iterator)
    {
        final Iterator<?> iter = (Iterator<?>) iterator.getValue();
        Object result;
        if (!iter.hasNext())
        {
            result = null;
        }
        else
        {
            try
            {
                result = iter.next();
            }
            catch (ConcurrentModificationException ex)
            {
                throw new IllegalStateBslException(IMessageList.Messages.collection_concurrent_modification_while_iter_error(), ex);
            }
        }
        return result;
    }

    /**
     * Number and Duration can be negated; anything else reports a mismatch against both types.
     */
    public static Object negate(IRuntimeEnvironment env, Object op)
    {
        if (op instanceof BigDecimal)
        {
            return ((BigDecimal) op).negate();
        }
        else if (op instanceof Duration)
        {
            return ((Duration) op).negated();
        }
        else
        {
            throw newObjectTypeSetMismatchException(env, op, G5TypeSet.typeSet(NumberG5Type.INSTANCE, DurationG5Type.INSTANCE));
        }
    }

    /**
     * The left operand chooses the operation: Number + Number, String + anything with the right
     * side turned into text by toString, date/time + Duration, and Duration + Duration.
     * ArithmeticException from time arithmetic is wrapped with both operands; any other left
     * operand is an error.
     */
    public static Object add(IBslProcess bslProcess, Object op1, Object op2)
    {
        IRuntimeEnvironment env = bslProcess.getEnvironment();
        if (op1 instanceof BigDecimal)
        {
            return ((BigDecimal) op1).add(castToNumber(env, op2));
        }
        else if (op1 instanceof String)
        {
            if (op2 instanceof String)
            {
                return ((String) op1).concat((String) op2);
            }
            else
            {
                return ((String) op1).concat(toString(bslProcess, op2));
            }
        }
        else if (op1 instanceof Temporal)
        {
            try
            {
                final Temporal temporal = (Temporal) op1;
                final Duration duration = castToDuration(env, op2);
                if (op1 instanceof LocalDate)
                {
                    // A LocalDate accepts only whole days: the duration in milliseconds must be
                    // divisible by 86,400,000. For example 48 hours is 172,800,000 and adds 2
                    // days, while 36 hours leaves 43,200,000 and fails.
                    if (duration.toMillis() % (3600 * 1000 * 24) != 0)
                    {
                        throw new ArithmeticBslException(IMessageList.Messages.duration_is_not_in_days());
                    }
                    return temporal.plus(duration.toDays(), ChronoUnit.DAYS);
                }
                else
                {
                    return temporal.plus(castToDuration(env, op2));
                }
            }
            catch (ArithmeticException e)
            {
                throw newArithmeticComputingException(bslProcess, op1, op2, "+", e);
            }
        }
        else if (op1 instanceof Duration)
        {
            try
            {
                return ((Duration) op1).plus(castToDuration(env, op2));
            }
            catch (ArithmeticException e)
            {
                throw newArithmeticComputingException(bslProcess, op1, op2, "+", e);
            }
        }
        else
        {
            throw newArithmeticComputingException(bslProcess, op1, op2, "+", null);
        }
    }

    /**
     * Same dispatch as add, plus date/time minus date/time of the same runtime type, which gives a
     * Duration that is positive when op1 is later.
     */
    public static Object sub(IBslProcess p, Object op1, Object op2)
    {
        IRuntimeEnvironment env = p.getEnvironment();
        if (op1 instanceof BigDecimal)
        {
            return ((BigDecimal) op1).subtract(castToNumber(env, op2));
        }
        else if (op1 instanceof Temporal)
        {
            final Temporal temporal = (Temporal) op1;
            try
            {
                if (op2 instanceof Duration)
                {
                    final Duration duration = (Duration) op2;
                    if (op1 instanceof LocalDate)
                    {
                        // Same whole-day rule for LocalDate as in add.
                        if (duration.toMillis() % (3600 * 1000 * 24) != 0)
                        {
                            throw new ArithmeticBslException(IMessageList.Messages.duration_is_not_in_days());
                        }
                        return temporal.minus(duration.toDays(), ChronoUnit.DAYS);
                    }
                    else
                    {
                        return temporal.minus(duration);
                    }
                }
                else
                {
                    // The right operand must have exactly the left one's runtime type. Dates are
                    // measured in whole days through until, because Duration.between needs a
                    // temporal that supports seconds and LocalDate does not.
                    final Temporal temporal1 = castToTemporal(env, op2, getObjectType(env, op1));
                    if (temporal1 instanceof LocalDate)
                    {
                        return Duration.ofDays(((LocalDate) temporal1).until(temporal, ChronoUnit.DAYS));
                    }
                    else
                    {
                        return Duration.between(temporal1, temporal);
                    }
                }
            }
            catch (ArithmeticException e)
            {
                throw newArithmeticComputingException(p, op1, op2, "-", e);
            }
        }
        else if (op1 instanceof Duration)
        {
            try
            {
                return ((Duration) op1).minus(castToDuration(env, op2));
            }
            catch (ArithmeticException e)
            {
                throw newArithmeticComputingException(p, op1, op2, "-", e);
            }
        }
        else
        {
            throw newArithmeticComputingException(p, op1, op2, "-", null);
        }
    }

    /**
     * Number * Number, or Duration * whole number; a fractional factor such as 1.5 fails
     * longValueExact and is reported as an arithmetic error. A number on the left with a Duration
     * on the right is a type mismatch.
     */
    public static Object mul(IBslProcess bslProcess, Object op1, Object op2)
    {
        IRuntimeEnvironment env = bslProcess.getEnvironment();
        if (op1 instanceof BigDecimal)
        {
            return ((BigDecimal) op1).multiply(castToNumber(env, op2));
        }
        else
        {
            try
            {
                if (op1 instanceof Duration)
                {
                    return ((Duration) op1).multipliedBy(castToNumber(env, op2).longValueExact());
                }
            }
            catch (ArithmeticException e)
            {
                throw newArithmeticComputingException(bslProcess, op1, op2, "*", e);
            }
            throw newArithmeticComputingException(bslProcess, op1, op2, "*", null);
        }
    }

    /**
     * The divisor must be a number and is checked before the dividend. Numbers are divided to
     * op.scale() + 27 decimal places, truncated toward zero: 1 / 3 gives 0.333 with 27 threes. A
     * Duration is divided only by a whole number.
     */
    public static Object div(IBslProcess bslProcess, Object op1, Object op2)
    {
        BigDecimal divisor = castToNumber(bslProcess.getEnvironment(), op2);
        try
        {
            if (op1 instanceof BigDecimal)
            {
                BigDecimal op = (BigDecimal) op1;
                return op.divide(divisor, op.scale() + 27, RoundingMode.DOWN);
            }
            else if (op1 instanceof Duration)
            {
                return ((Duration) op1).dividedBy(divisor.longValueExact());
            }
            else
            {
                throw newArithmeticComputingException(bslProcess, op1, op2, "/", null);
            }
        }
        catch (ArithmeticException e)
        {
            // Any ArithmeticException with a zero divisor is reported as division by zero, whether
            // the dividend was a number or a Duration; other failures, such as a fractional
            // Duration divisor, become arithmetic errors.
            if (BigDecimal.ZERO.compareTo(divisor) == 0)
            {
                throw newDivisionByZeroException(e);
            }
            throw newArithmeticComputingException(bslProcess, op1, op2, "/", e);
        }
    }

    /**
     * Uses BigDecimal.remainder, so the sign follows the dividend: -7 mod 3 is -1. A zero divisor
     * gives the division-by-zero error; other arithmetic failures propagate unchanged.
     */
    public static BigDecimal mod(IRuntimeEnvironment env, Object op1, Object op2)
    {
        BigDecimal bigDecimal1 = castToNumber(env, op1);
        BigDecimal bigDecimal2 = castToNumber(env, op2);
        try
        {
            return bigDecimal1.remainder(bigDecimal2);
        }
        catch (ArithmeticException e)
        {
            if (BigDecimal.ZERO.compareTo(bigDecimal2) == 0)
            {
                throw newDivisionByZeroException(e);
            }
            throw e;
        }
    }

    /**
     * Adds one to a numeric value; a non-number is a type mismatch.
     */
    public static BigDecimal incr(IRuntimeEnvironment env, Object val)
    {
        final BigDecimal bigDecimal1 = castToNumber(env, val);
        return bigDecimal1.add(BigDecimal.ONE);
    }

    public static boolean not(IRuntimeEnvironment environment, Object op)
    {
        return !castToBoolean(environment, op);
    }

    /**
     * Numbers compare by value ignoring scale, so 1.0 equals 1.00, which BigDecimal.equals would
     * reject; everything else uses op1.equals, so op1 must not be null.
     */
    public static boolean equals(Object op1, Object op2)
    {
        if (op1 instanceof BigDecimal && op2 instanceof BigDecimal)
        {
            return ((BigDecimal) op1).compareTo((BigDecimal) op2) == 0;
        }
        return op1.equals(op2);
    }

    /**
     * Orders two values through Comparable. With check set, op1 must be a built-in ordered type or
     * have a Comparable base, and both operands must share their Java class, else a not-comparable
     * or types-not-comparable error. Undefined on either side is rejected even without checks.
     */
    public static int compare(Object op1, Object op2, IRuntimeEnvironment env, boolean check)
    {
        if (check)
        {
            if (!(op1 instanceof String)
                    && !(op1 instanceof BigDecimal)
                    && !(op1 instanceof LocalDateTime)
                    && !(op1 instanceof LocalDate)
                    && !(op1 instanceof LocalTime)
                    && !(op1 instanceof Instant)
                    && !(op1 instanceof Duration))
            {
                IG5Type type = getObjectType(env, op1);
                if (type.getGenericBase(ComparableG5Type.INSTANCE) == null)
                {
                    throw newNotComparableException(type);
                }
            }
            if (op1.getClass() != op2.getClass())
            {
                IG5Type type1 = getObjectType(env, op1);
                IG5Type type2 = getObjectType(env, op2);
                if (type2.getGenericBase(ComparableG5Type.INSTANCE) == null)
                {
                    throw newNotComparableException(type2);
                }
                else
                {
                    throw newTypesNotComparableException(type1, type2);
                }
            }
        }
        if (op1 != UndefinedG5Type.VALUE_INSTANCE && op2 != UndefinedG5Type.VALUE_INSTANCE)
        {
            @SuppressWarnings("unchecked")
            Comparable<Object> c1 = (Comparable<Object>) op1;
            @SuppressWarnings("unchecked")
            Comparable<Object> c2 = (Comparable<Object>) op2;
            try
            {
                return c1.compareTo(c2);
            }
            catch (Exception e)
            {
                if (e instanceof BslException)
                {
                    throw e; // already wrapped
                }
                else
                {
                    throw new RuntimeException("op1: " + c1.getClass() + "\nop1: " + c1 + "\nop2: " + c2.getClass() + "\nop2: " + c2, e);
                }
            }
        }
        else
        {
            throw newTypeCheckException(IMessageList.Messages.unexpected_undefined_value());
        }
    }

    /**
     * Returns the smallest argument, starting from params[0], which must exist. Skipped entries
     * after the first are ignored, and ties keep the earlier value because only a strictly greater
     * current value is replaced. Compares without type checks. Example: (3, Skipped, 1, 1) returns
     * the first 1.
     */
    public static Object min(IRuntimeEnvironment env, Object... params)
    {
        Object val = params[0];
        final int length = params.length;
        for (int index = 1; index < length; ++index)
        {
            if (params[index] != Skipped.INSTANCE)
            {
                final int cmp = compare(val, params[index], env, false);
                if (cmp > 0)
                {
                    val = params[index];
                }
            }
        }
        return val;
    }

    /**
     * Mirror of min: the largest argument wins, the earlier one on ties.
     */
    public static Object max(IRuntimeEnvironment env, Object... params)
    {
        Object val = params[0];
        final int length = params.length;
        for (int index = 1; index < length; ++index)
        {
            if (params[index] != Skipped.INSTANCE)
            {
                final int cmp = compare(val, params[index], env, false);
                if (cmp < 0)
                {
                    val = params[index];
                }
            }
        }
        return val;
    }

    /**
     * Strings are returned as they are; other values call the standard toString method resolved on
     * their type's meta object with no arguments, which must resolve to exactly one overload.
     */
    public static String toString(IBslProcess p, Object before)
    {
        if (before instanceof String)
        {
            return (String) before;
        }
        else
        {
            IG5Type type = getObjectType(p, before);
            IMetaObject metaObject = getMetaObjectForType(p, type.getSpec());
            MethodOverloads<?> methods = MetaMethodResolver.resolveMetaMethod(type, metaObject, before, ObjectCompileMetaObject.toStringMethod.getQNames().inDefault(), Collections.emptyList());
            IMetaMethod method = (IMetaMethod) methods.getSingleOverload();
            return (String) method.invoke(before, EMPTY_PARAMS, p);
        }
    }

    /**
     * Debug output is delegated to the meta object of the value's type.
     */
    public static void buildDebugString(Object val, IDebugStringBuilder builder, IBslProcess p)
    {
        getMetaObjectForType(p, getObjectType(p, val).getSpec()).writeDebugString(val, builder, p);
    }

    /**
     * Same route as toString, but through the standard presentation method.
     */
    public static String presentation(IBslProcess p, Object before)
    {
        if (before instanceof String)
        {
            return (String) before;
        }
        else
        {
            IG5Type type = getObjectType(p, before);

            IMetaObject metaObject = getMetaObjectForType(p, type.getSpec());
            MethodOverloads<?> methods = MetaMethodResolver.resolveMetaMethod(type, metaObject, before, ObjectCompileMetaObject.presentationMethod.getQNames().inDefault(), Collections.emptyList());
            IMetaMethod method = (IMetaMethod) methods.getSingleOverload();
            return (String) method.invoke(before, EMPTY_PARAMS, p);
        }
    }

    /**
     * The math functions work in double precision, so large or very precise numbers lose digits,
     * and results come back through BigDecimal.valueOf. acos, like asin, gives NaN outside -1..1,
     * which is reported as an error named after the function.
     */
    public static BigDecimal acos(IRuntimeEnvironment env, Object before)
    {
        double v = Math.acos(castToNumber(env, before).doubleValue());
        if (Double.isNaN(v))
        {
            throw newArithmeticInFuncException("ACos");
        }
        return BigDecimal.valueOf(v);
    }

    public static BigDecimal asin(IRuntimeEnvironment env, Object before)
    {
        double v = Math.asin(castToNumber(env, before).doubleValue());
        if (Double.isNaN(v))
        {
            throw newArithmeticInFuncException("ASin");
        }
        return BigDecimal.valueOf(v);
    }

    /**
     * atan, cos and sin return the double result without a NaN or infinity check.
     */
    public static BigDecimal atan(IRuntimeEnvironment env, Object before)
    {
        return BigDecimal.valueOf(Math.atan(castToNumber(env, before).doubleValue()));
    }

    public static BigDecimal cos(IRuntimeEnvironment env, Object before)
    {
        return BigDecimal.valueOf(Math.cos(castToNumber(env, before).doubleValue()));
    }

    /**
     * exp, log, log10 and sqrt reject both NaN and infinite results: log of 0 is negative infinity
     * and sqrt of -1 is NaN, so both are errors, as is exp of a large argument.
     */
    public static BigDecimal exp(IRuntimeEnvironment env, Object before)
    {
        double v = Math.exp(castToNumber(env, before).doubleValue());
        if (Double.isNaN(v) || Double.isInfinite(v))
        {
            throw newArithmeticInFuncException("Exp");
        }
        return BigDecimal.valueOf(v);
    }

    public static BigDecimal log(IRuntimeEnvironment env, Object before)
    {
        double v = Math.log(castToNumber(env, before).doubleValue());
        if (Double.isNaN(v) || Double.isInfinite(v))
        {
            throw newArithmeticInFuncException("Log");
        }
        return BigDecimal.valueOf(v);
    }

    public static BigDecimal log10(IRuntimeEnvironment env, Object before)
    {
        double v = Math.log10(castToNumber(env, before).doubleValue());
        if (Double.isNaN(v) || Double.isInfinite(v))
        {
            throw newArithmeticInFuncException("Log10");
        }
        return BigDecimal.valueOf(v);
    }

    /**
     * Integer exponents are computed exactly with BigDecimal.pow: 2 ^ 3 is 8. A fractional
     * exponent fails intValueExact and a negative one makes BigDecimal.pow throw, so both fall
     * back to Math.pow: 2 ^ -1 is 0.5 and 2 ^ 0.5 about 1.414. A NaN or infinite fallback, as in 0
     * ^ -1, is an error.
     */
    public static BigDecimal pow(IRuntimeEnvironment env, Object op1, Object op2)
    {
        final BigDecimal before = castToNumber(env, op1);
        final BigDecimal val = castToNumber(env, op2);
        try
        {
            return before.pow(val.intValueExact());
        }
        catch (ArithmeticException e)
        {
            double v = Math.pow(before.doubleValue(), val.doubleValue());
            if (Double.isNaN(v) || Double.isInfinite(v))
            {
                throw newArithmeticInFuncException("Pow");
            }
            return BigDecimal.valueOf(v);
        }
    }

    public static BigDecimal sin(IRuntimeEnvironment env, Object before)
    {
        return BigDecimal.valueOf(Math.sin(castToNumber(env, before).doubleValue()));
    }

    public static BigDecimal sqrt(IRuntimeEnvironment env, Object before)
    {
        double v = Math.sqrt(castToNumber(env, before).doubleValue());
        if (Double.isNaN(v) || Double.isInfinite(v))
        {
            throw newArithmeticInFuncException("Sqrt");
        }
        return BigDecimal.valueOf(v);
    }

    /**
     * Only NaN is checked, which Math.tan returns for an infinite argument.
     */
    public static BigDecimal tan(IRuntimeEnvironment env, Object before)
    {
        double v = Math.tan(castToNumber(env, before).doubleValue());
        if (Double.isNaN(v))
        {
            throw newArithmeticInFuncException("Tan");
        }
        return BigDecimal.valueOf(v);
    }

    /**
     * Elements are copied into a new list; only the exact Array spec gets a mutable G5Array, any
     * other spec a read-only array.
     */
    public static IG5ReadableArray<?> initArray(Object[] elements, G5GenType type)
    {
        if (type.getSpec() == ArrayG5Type.INSTANCE)
        {
            return G5Array.wrap(type, Lists.newArrayList(elements));
        }
        else
        {
            return G5ReadableArray.wrap(type, Lists.newArrayList(elements));
        }
    }

    public static IG5ReadableSet<?> initSet(Object[] elements, G5GenType type)
    {
        // LinkedHashSet keeps first-occurrence order and drops duplicates: (a, b, a) becomes (a,
        // b).
        final LinkedHashSet<Object> set = new LinkedHashSet<>(Arrays.asList(elements));
        if (type.getSpec() == SetG5Type.INSTANCE)
        {
            return G5Set.wrap(type, set);
        }
        else
        {
            return G5ReadableSet.wrap(type, set);
        }
    }

    /**
     * Elements alternate key and value, so an odd count is rejected. Insertion order is kept and a
     * repeated key keeps its first position but takes the later value: (k, 1, j, 2, k, 3) gives k
     * = 3, j = 2.
     */
    public static IG5ReadableMap<?, ?> initMap(Object[] elements, G5GenType type)
    {
        if (elements.length % 2 == 1)
        {
            throw new IllegalArgumentException();
        }
        final LinkedHashMap<Object, Object> map = new LinkedHashMap<>(elements.length / 2);
        for (int i = 0; i < elements.length / 2; ++i)
        {
            map.put(elements[2 * i], elements[2 * i + 1]);
        }
        if (type.getSpec() == MapG5Type.INSTANCE)
        {
            return G5Map.wrap(type, map);
        }
        else
        {
            return G5ReadableMap.wrap(type, map);
        }
    }

    /**
     * Meta object for the runtime type of op, looked up through the process caches.
     */
    public static IMetaObject getMetaObject(IStackFrame frame, Object op)
    {
        return getMetaObjectForType(frame, getObjectType(frame.getEnvironment(), op).getSpec());
    }

    public static IMetaObject getMetaObject(IBslProcess p, Object op)
    {
        return getMetaObject(p.getStackFrame(), op);
    }

    public static IStructureLayoutEx getStructureLayout(IStackFrame frame, IG5StructuralType type)
    {
        return getStructureLayout(frame, type, null);
    }

    /**
     * Lookup order: a type carrying its own layout, the per-process cache, a layout built from the
     * given image, one built from the image of the frame's object meta object, and last the
     * environment. Layouts built here are cached per type in the process; environment layouts are
     * returned without caching.
     */
    static IStructureLayoutEx getStructureLayout(IStackFrame frame, IG5StructuralType type, @Nullable ObjectTypeImage objectTypeImage)
    {
        if (type instanceof IG5StructuralType.SelfLayout)
        {
            return ((IG5StructuralType.SelfLayout) type).getLayout();
        }

        Map<IG5Type, IStructureLayoutEx> structureLayoutsCache = frame.getBslProcess().getCaches().getStructureLayoutsCache();

        IStructureLayoutEx cached = structureLayoutsCache.get(type);
        if (cached != null)
        {
            return cached;
        }
        if (objectTypeImage != null)
        {
            IStructureLayoutEx layout = StructureLayouts.buildLayoutEx(objectTypeImage, frame.getBslProcess().getEnvironment().getLiteralLoader());
            structureLayoutsCache.put(type, layout);
            return layout;
        }
        if (type instanceof BslObjectType)
        {
            // For a BslObjectType the frame's meta object, when present, is expected to be a
            // StructureMetaObject2.
            StructureMetaObject2 structureMetaObject2 = ((StructureMetaObject2) frame.getObjectsMetaObjects().get(type));
            if (structureMetaObject2 != null)
            {
                IStructureLayoutEx layout = StructureLayouts.buildLayoutEx(structureMetaObject2.getImage(), frame.getBslProcess().getEnvironment().getLiteralLoader());
                structureLayoutsCache.put(type, layout);
                return layout;
            }
        }

        IStructureLayoutEx layout = frame.getEnvironment().findLayout(type);
        if (layout != null)
        {
            return layout;
        }
        // No source had a layout for this type.
        throw new IllegalArgumentException("No layout for " + type);
    }

    public static IMetaObject getMetaObjectForType(IStackFrame frame, G5TypeSpec type)
    {
        return getMetaObjectForType(frame.getBslProcess(), type);
    }

    /**
     * getSelfMetaObjectForType supplies the uncached meta object, and the process holds both cache
     * maps.
     */
    public static IMetaObject getMetaObjectForType(IBslProcess p, G5TypeSpec type)
    {
        return getMetaObjectForType(type, t -> getSelfMetaObjectForType(p, t), p.getEnvironment(), p.getCaches().getMetaObjectsCache(), p.getCaches().getMetaObjectsCacheStd());
    }

    public static IMetaObject getMetaObjectForType(G5TypeSpec type, Function<G5TypeSpec, IMetaObject> typeFun, IStructureLayoutExProvider structureLayoutProvider, Map<G5TypeSpec, IMetaObject> typeMetaObjectsCache,
    Map<G5TypeSpec, IMetaObject> typeMetaObjectsCacheStdTypes)
    {
        // Delegates to MetaObjectBuilder with CachedMetaObject::create as the wrapper for meta
        // objects it builds and one cache for general types and one for standard types.
        return MetaObjectBuilder.createMetaObject(type, typeFun, CachedMetaObject::create, typeMetaObjectsCache, typeMetaObjectsCacheStdTypes, false);
    }

    /**
     * Prefers the meta object declared for a BslObjectType in the top stack frame, then the
     * environment's. When the environment returns a StructuralMetaObjectBase for a structural
     * type, a StructureMetaObject over the environment's layout of that type is returned instead.
     */
    public static <TYPE extends G5TypeSpec & IG5StructuralType> IMetaObject getSelfMetaObjectForType(IBslProcess p, G5TypeSpec type)
    {
        if (type instanceof BslObjectType)
        {
            final IStackFrame top = p.getStackFrame();
            if (top != null)
            {
                IBslObjectMetaObject meta = top.getObjectsMetaObjects().get(type);
                if (meta != null)
                {
                    return meta;
                }
            }
        }

        IMetaObject typeSpecMeta = p.getEnvironment().getMetaObject(type);
        if (type instanceof IG5StructuralType && typeSpecMeta instanceof StructuralMetaObjectBase)
        {
            TYPE gType = (TYPE) type;
            IStructureLayoutEx layoutEx = p.getEnvironment().getLayout(gType);
            return new StructureMetaObject(gType, layoutEx);
        }

        return typeSpecMeta;
    }

    /**
     * Overload for callers that do not need the flag.
     */
    public static Object transformCompiledValueIntoRuntime(Object val, ILiteralLoader literalLoader)
    {
        return transformCompiledValueIntoRuntime(val, literalLoader, new MutableBoolean(true));
    }

    /**
     * Converts a constant from compiled code into a runtime value. The flag is set to true first;
     * during the recursive conversion andFalse is called for each mutable Map, Set or Array built,
     * which lets callers tell whether the result holds a mutable collection.
     */
    public static Object transformCompiledValueIntoRuntime(Object val, ILiteralLoader literalLoader, MutableBoolean isFreezed)
    {
        isFreezed.setTrue();
        return transformCompiledValueIntoRuntimeInt(val, literalLoader, isFreezed);
    }

    /**
     * Recursive step; every nested key, value or element is converted with the same flag.
     */
    private static Object transformCompiledValueIntoRuntimeInt(Object val, ILiteralLoader literalLoader, MutableBoolean flag)
    {
        if (val == null)
        {
            flag.andTrue();
            return null;
        }
        else if (val instanceof MetaSignatures.MetaSignature
                || val instanceof Number
                || val instanceof String)
        {
            flag.andTrue();
            return val;
        }
        else if (val instanceof ConstantValue)
        {
            ConstantValue constantValue = (ConstantValue) val;
            // Map is tested before Set and Array. A map constant stores its values flat as
            // alternating key and value, so a values list of size 4 gives 2 entries.
            if (constantValue.type.getSpec().hasBaseWithSpec(ReadableMapG5Type.INSTANCE))
            {
                final Map<Object, Object> inner = G5Map.initInner(constantValue.values.size() / 2);
                for (int i = 0; i < constantValue.values.size(); i += 2)
                {
                    inner.put(transformCompiledValueIntoRuntimeInt(constantValue.values.get(i), literalLoader, flag), transformCompiledValueIntoRuntimeInt(constantValue.values.get(i + 1), literalLoader, flag));
                }
                // Mutable only when the spec has the Map base; the read-only branch does not
                // change the flag here.
                if (constantValue.type.getSpec().hasBaseWithSpec(MapG5Type.INSTANCE))
                {
                    flag.andFalse();
                    return G5Map.wrap(constantValue.type, inner);
                }
                else
                {
                    return G5ReadableMap.wrap(constantValue.type, inner);
                }
            }
            else if (constantValue.type.getSpec().hasBaseWithSpec(ReadableSetG5Type.INSTANCE))
            {
                final Set<Object> inner = G5Set.initInner(constantValue.values.size());
                for (Object subConstantValue : constantValue.values)
                {
                    inner.add(transformCompiledValueIntoRuntimeInt(subConstantValue, literalLoader, flag));
                }
                if (constantValue.type.getSpec().hasBaseWithSpec(SetG5Type.INSTANCE))
                {
                    flag.andFalse();
                    return G5Set.wrap(constantValue.type, inner);
                }
                else
                {
                    return G5ReadableSet.wrap(constantValue.type, inner);
                }
            }
            else if (constantValue.type.getSpec().hasBaseWithSpec(ReadableArrayG5Type.INSTANCE))
            {
                List<Object> inner = G5Array.initInner((constantValue.values.size()));
                for (Object subConstantValue : constantValue.values)
                {
                    inner.add(transformCompiledValueIntoRuntimeInt(subConstantValue, literalLoader, flag));
                }
                if (constantValue.type.getSpec().hasBaseWithSpec(ArrayG5Type.INSTANCE))
                {
                    flag.andFalse();
                    return G5Array.wrap(constantValue.type, inner);
                }
                else
                {
                    return G5ReadableArray.wrap(constantValue.type, inner);
                }
            }
            else
            {
                // A constant of any other collection kind is rejected.
                throw new IllegalArgumentException(val.toString());
            }
        }
        else if (literalLoader.supports(val))
        {
            // Values the literal loader supports are converted by it, and it receives the same
            // flag.
            return literalLoader.transformCtValueIntoRt(val, flag, EMPTY_PARAMS);
        }
        else
        {
            // Anything else is returned unchanged.
            flag.andTrue();
            return val;
        }
    }

    /**
     * A qualified name is looked up exactly and, if missing, retried with its short name in the
     * standard namespace; no visibility filter applies. An unqualified name is filtered by
     * visibility from ownerType and the namespace context and must match exactly one property:
     * none is not found, several is ambiguous with the namespaces listed.
     */
    static IMetaProperty getMetaProperty(Object op, IMetaObject object, Name name, @Nullable IG5Type ownerType, INamespaceContext nsCon, IRuntimeEnvironment env)
    {
        if (name instanceof QName)
        {
            final IMetaProperty metas = object.findMetaProperty(op, (QName) name);
            IMetaProperty meta;
            if (metas == null)
            {
                QName stdName = QName.inRu(NamespaceUtils.STD_NAMESPACE, ((QName) name).getName());
                IMetaProperty stdMetas = object.findMetaProperty(op, stdName);
                if (stdMetas != null)
                {
                    meta = stdMetas;
                }
                else
                {
                    throw newPropertyNotFoundException(((QName) name).getFullName(), getObjectType(env, op));
                }
            }
            else
            {
                meta = metas;
            }
            return meta;
        }
        List<IMetaProperty> metaProperties = NamespaceFilters.filterByVisibility(ownerType, object.findMetaProperty(op, name), name.getNsAvailability(), nsCon, false);
        if (metaProperties.size() == 1)
        {
            return Iterables.getOnlyElement(metaProperties);
        }
        else if (metaProperties.isEmpty())
        {
            throw newPropertyNotFoundException(name.getName(), getObjectType(env, op));
        }
        else
        {
            throw newAmbiguousPropertyException(name.getName(), possibleNamespacesMessage(StreamSupport.stream(metaProperties).map(p -> p.getQNames()).collect(Collectors.toList()), env));
        }
    }

    /**
     * Explains why no overload fit, using the traits of the best candidate in a fixed order:
     * named-only call, too many arguments, missing arguments, wrong argument type, unknown name,
     * duplicated names, then generic problems. Each loop reports only its first entry. If no trait
     * applies, IllegalStateException is thrown instead of returning.
     */
    static BslException signatureException(IG5Type type, MethodOverloads<? extends IParameterCollection> collection, ResolveOptions options, List<G5TypeSet> gArgs, IRuntimeEnvironment env)
    {
        MethodOverloads.BestCandidate bestCandidate = collection.getBestCandidate();
        MethodOverloads.OverloadTraits traits = bestCandidate.getTraits();
        IParameterCollection method = bestCandidate.getOverload();
        IGeneric spec = collection.getGeneric(method);

        if (traits.arity > 0)
        {
            return new DynamicExecutionException(IMessageList.Messages.only_named_call_expected());
        }
        if (traits.priority > 0)
        {
            return newTooManyParametersException();
        }
        if (!traits.intParams.isEmpty())
        {
            return newNotEnoughParametersException();
        }
        for (String name : traits.stringParams)
        {
            // The passed type is taken from the named arguments by name, else from the positional
            // ones by declared index; the expected types are resolved against the owner type and
            // the candidate's generic arguments.
            int paramIndex = method.getParamIndex(name);
            Collection<IG5Type> abstractTypes2 = method.getParameterTypes(paramIndex);
            Collection<IG5Type> actual = GenericUtils.resolve(type, spec, method, abstractTypes2);
            G5TypeSet passed = options.namedTypes.get(name);
            if (passed == null)
            {
                passed = options.positionalTypes.get(paramIndex);
            }
            return newTypeSetMismatchException(passed, actual, env);
        }
        for (String name : traits.nameList)
        {
            return new DynamicExecutionException(IMessageList.Messages.unknown_param(name));
        }
        for (Pair<String, Integer> duplicated : traits.defaultPairs)
        {
            return new DynamicExecutionException(IMessageList.Messages.duplicated_param(duplicated.getFirst()));
        }
        for (Pair<String, String> duplicated : traits.renamePairs)
        {
            return new DynamicExecutionException(IMessageList.Messages.duplicated_param(duplicated.getSecond()));
        }
        {
            // Generic checks: a level other than zero reports the expected against the given type
            // argument count, and each extraInts entry names a type argument that does not meet
            // its parameter's bound.
            if (traits.hasHighPenalty)
            {
                return new DynamicExecutionException(IMessageList.Messages.not_generic_method());
            }
            if (traits.level != 0)
            {
                int genParamsCount = spec.getTypeArgCount();
                return new DynamicExecutionException(IMessageList.Messages.wrong_gen_meth__0__type_params_count_exp__1__act__2(genParamsCount, gArgs.size()));
            }
            for (int index : traits.extraInts)
            {
                G5TypeSet typeSet = gArgs.get(index);

                Term et = spec.getSpec().genParamName(index);
                return new DynamicExecutionException(IMessageList.Messages.type__0__not__satisfies_bound__1__of_meth__2(BslExceptionFactory.getTypeSetSignature(typeSet, env), et.inLang(env.getDefaultAlias())));
            }
            if (traits.hasMediumPenalty)
            {
                return new DynamicExecutionException(IMessageList.Messages.gen_meth_params_unknown());
            }
        }
        throw new IllegalStateException();
    }

    /**
     * Resolves overloads from argument types and leading type arguments. One overload wins
     * directly; isAllowedDirect is reported as method not found; an empty set is explained by
     * signatureException. With named arguments several overloads narrow to the one with fewest
     * parameters; otherwise the call is ambiguous, within one namespace as an ambiguous call,
     * across several as an ambiguous method listing them.
     */
    private static Pair<IMetaMethod, Object[]> getMetaMethod(IG5Type type, IMetaObject object, Collection<? extends IMetaMethod> methods, Name name, Object[] params,
    @Nullable IG5Type ownerType, INamespaceContext nsCon, IRuntimeEnvironment env)
    {
        ResolveOptions argsInfo = getArgsInfo(env, params);
        List<G5TypeSet> gArgs = getGenArgs(params);
        MethodOverloads<IMetaMethod> method = MetaMethodResolver.resolveMetaMethods(type, object, methods, name, gArgs, argsInfo, ownerType, nsCon);
        if (method.hasOverloads() && method.getOverloads().size() == 1)
        {
            return fixGenArgs(method.getOverloads().get(0), method, params);
        }

        if (method.isAllowedDirect())
        {
            throw newMethodNotFoundException(name.getName(), type);
        }
        else if (!method.hasOverloads())
        {
            throw signatureException(type, method, argsInfo, gArgs, env);
        }
        if (argsInfo.hasNamed())
        {
            IMetaMethod fewestParams = MetaMethodResolver.findFewestParams(method.getOverloads());
            if (fewestParams != null)
            {
                return fixGenArgs(fewestParams, method, params);
            }
        }
        Set<String> namespaces = StreamSupport.stream(method.getOverloads()).map(m -> m.getQNames().getNamespace(env.getDefaultAlias()).toString()).collect(Collectors.toSet());
        if (namespaces.size() == 1)
        {
            assert argsInfo.hasNamed();
            throw newAmbiguousMethodCallException(name.getName());
        }
        else
        {
            throw newAmbiguousMethodException(name.getName(), possibleNamespacesMessage(namespaces));
        }
    }

    /**
     * For a generic method the argument array must start with type arguments: if the caller gave
     * none, the resolved ones are prepended. Example: (x) with T resolved to a set holding Number
     * becomes (that set, x). Non-generic methods and arrays already starting with a G5TypeSet are
     * returned unchanged.
     */
    private static Pair<IMetaMethod, Object[]> fixGenArgs(IMetaMethod meta, MethodOverloads<IMetaMethod> collection, Object[] params)
    {
        if (meta.isGeneric())
        {
            if (params.length != 0 && params[0] instanceof G5TypeSet)
            {
                return new Pair<>(meta, params);
            }
            IGeneric genArgs = collection.getGeneric(meta);
            List<G5TypeSet> typeArgs = genArgs.getTypeArgs();
            Object[] newParams = new Object[params.length + typeArgs.size()];
            System.arraycopy(params, 0, newParams, typeArgs.size(), params.length);
            for (int i = 0; i < typeArgs.size(); i++)
            {
                Collection<IG5Type> argTypes = typeArgs.get(i);
                newParams[i] = G5TypeSet.typeSet(argTypes);
            }
            return new Pair<>(meta, newParams);
        }
        else
        {
            return new Pair<>(meta, params);
        }
    }

    /**
     * Type arguments are the leading run of G5TypeSet entries; a single one takes a shortcut, and
     * the longer scan stops at the first value of another kind.
     */
    private static List<G5TypeSet> getGenArgs(Object[] params)
    {

        if (params.length == 0 || !(params[0] instanceof G5TypeSet))
        {
            return Collections.emptyList();
        }
        {
            boolean justOneArg = params.length == 1 || !(params[1] instanceof G5TypeSet);
            if (justOneArg)
            {
                return Collections.singletonList((G5TypeSet) params[0]);
            }
            else
            {
                List<G5TypeSet> genArgs = new ArrayList<G5TypeSet>(3);
                for (Object param : params)
                {
                    if (param instanceof G5TypeSet)
                    {
                        G5TypeSet cast = (G5TypeSet) param;
                        genArgs.add(cast);
                    }
                    else
                    {
                        break;
                    }
                }
                return genArgs;
            }
        }
    }

    /**
     * Summarises argument types for overload resolution: leading type arguments are dropped, each
     * positional value gives its runtime type set and a skipped one an empty set, and named values
     * are keyed by name. Example: ({T}, 5, Skipped, Skipped, "s", "x", Skipped) stops at the
     * separator at position 3, giving positional types (the number's set, empty) and s mapped to
     * the string's set.
     */
    public static ResolveOptions getArgsInfo(IRuntimeEnvironment env, Object[] params)
    {
        if (params.length == 0)
        {
            return ResolveOptions.empty;
        }
        final boolean hasNamed;
        final int paramsSize;
        final Map<String, G5TypeSet> namedMap;

        hasNamed = hasNamed(params);

        if (hasNamed)
        {
            namedMap = new HashMap<>();
            int index = params.length - 2;
            while (index >= 0)
            {
                final Object value = params[index];
                if (value == Skipped.INSTANCE)
                {
                    break;
                }
                --index; // skip
                final Object key = params[index];
                --index;
                namedMap.put((String) key, getObjectType(env, value).asTypeSet());
            }
            paramsSize = index; // count of unnamed params
        }
        else
        {
            paramsSize = params.length;
            namedMap = Collections.emptyMap();
        }

        List<G5TypeSet> types = new ArrayList<>(paramsSize);
        for (int index = 0; index < paramsSize; ++index)
        {
            Object val = params[index];
            // The isEmpty test drops only G5TypeSet entries before the first real argument; a
            // later one is typed like any value.
            if (types.isEmpty() && val instanceof G5TypeSet)
            {
                // skip
            }
            else if (val == Skipped.INSTANCE)
            {
                types.add(G5TypeSet.emptyTypeSet());
            }
            else
            {
                types.add(getObjectType(env, val).asTypeSet());
            }
        }
        return new ResolveOptions(types, namedMap);
    }

    /**
     * Formats namespaces, in the default alias, as a quoted list such as 'a', 'b'.
     */
    private static String possibleNamespacesMessage(List<QNames> list, IRuntimeEnvironment env)
    {
        return "'" + StreamSupport.stream(list).map(n -> n.getNamespace(env.getDefaultAlias()).toString()).collect(Collectors.joining("', '")) + "'";
    }

    private static String possibleNamespacesMessage(Collection<String> names)
    {
        return "'" + StreamSupport.stream(names).collect(Collectors.joining("', '")) + "'";
    }

    /**
     * Assertion helper that passes at once when the owner is a generic spec with any OUT type
     * parameter, or when the resolved declared types are empty; otherwise the result's runtime
     * type must be assignable to the declared types resolved against op's type and any type
     * arguments at the start of params.
     */
    static boolean assertType(Object result, Object op, IMeta meta, Collection<? extends IG5TypeRef> abstractTypes, Object[] params, IBslProcess p)
    {
        if (meta.owner() instanceof G5GenTypeSpec)
        {
            G5GenTypeSpec genTypeSpec = (G5GenTypeSpec) meta.owner();
            for (int i = 0; i < genTypeSpec.genParamsCount(); i++)
            {
                if (genTypeSpec.genParamKind(i) == IGenericSpec.GenParamKind.OUT)
                {
                    return true;
                }
            }
        }
        IGeneric spec = null;
        if (meta instanceof IMetaMethod && ((IMetaMethod) meta).isGeneric())
        {
            List<G5TypeSet> gArgs = getGenArgs(params);
            spec = gArgs.isEmpty() ? null : IGeneric.fromSpecAndArgs((IMetaMethod) meta, gArgs);
        }
        Collection<IG5Type> toTypes = GenericUtils.resolve(getObjectType(p, op), spec, meta, abstractTypes);
        if (toTypes.isEmpty())
        {
            return true;
        }
        return getObjectType(p, result).canBeAssignedTo(toTypes);
    }

    private BslOperations()
    {
        /* no instances */
    }
}
