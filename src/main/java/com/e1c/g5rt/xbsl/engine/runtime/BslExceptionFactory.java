/*
 * Builds, without throwing them, the exceptions the script runtime uses for type mismatches,
 * arithmetic faults, failed comparisons and dynamic call or member errors. Most methods format
 * their text through IMessageList.Messages and wrap it in a new exception, which is returned
 * rather than thrown. Type-set mismatch texts render signatures in the environment's default alias
 * via getTypeSetSignature. Comparison, index, property and method texts always use the English
 * signature. The class holds no state and cannot be instantiated.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.IQNamed;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.api.IRuntimeEnvironment;
import com.e1c.g5rt.xbsl.api.exceptions.ArithmeticBslException;
import com.e1c.g5rt.xbsl.api.exceptions.CompareException;
import com.e1c.g5rt.xbsl.api.exceptions.DynamicExecutionException;
import com.e1c.g5rt.xbsl.api.exceptions.TypeCheckException;
import com.e1c.g5rt.xbsl.engine.runtime.exceptions.DynamicTypeException;
import com.e1c.g5rt.xbsl.engine.runtime.exceptions.DynamicValueException;

import java.util.Collection;

public final class BslExceptionFactory
{

	/**
	 * The number, type and name go to the formatter in that order; nothing here checks their range
	 * or nullness.
	 */
	public static TypeCheckException newBadArgumentTypeException(int argumentNum, String argumentType,
		String argumentName)
	{
		String message = IMessageList.Messages.bad_argument__0_type__1_for_function__2(argumentNum, argumentType, argumentName);
		return new TypeCheckException(message);
	}

	/**
	 * Passes an already composed message through unchanged.
	 */
	public static TypeCheckException newTypeCheckException(String message)
	{
		return new TypeCheckException(message);
	}

	/**
	 * Takes the value's runtime type set from BslOperations.getObjectType and delegates, so the
	 * actual side describes the value and the expected side the given set.
	 */
	public static TypeCheckException newObjectTypeSetMismatchException(IRuntimeEnvironment env, Object value,
		G5TypeSet typeSet)
	{
		Collection<? extends IG5Type> valueTypes = BslOperations.getObjectType(env, value).asTypeSet();
		return newTypeSetMismatchException(valueTypes, typeSet, env);
	}

	/**
	 * Same as the method above but for one expected type, widened with asTypeSet so both sides
	 * share one signature format.
	 */
	public static TypeCheckException newObjectTypeMismatchException(IRuntimeEnvironment env, Object value,
		IG5Type type)
	{
		Collection<? extends IG5Type> valueTypes = BslOperations.getObjectType(env, value).asTypeSet();
		return newTypeSetMismatchException(valueTypes, type.asTypeSet(), env);
	}

	/**
	 * Both collections are rendered in the environment's default alias, with the actual set passed
	 * first and the expected set second.
	 */
	public static TypeCheckException newTypeSetMismatchException(Collection<? extends IG5Type> actualTypeSet,
		Collection<? extends IG5Type> expectedTypeSet, IRuntimeEnvironment env)
	{
		String message = IMessageList.Messages.type_check_exception(
				getTypeSetSignature(actualTypeSet, env),
				getTypeSetSignature(expectedTypeSet, env));
		return new TypeCheckException(message);
	}

	/**
	 * The parameter name is looked up by paramIndex in the default alias. If the collection also
	 * carries qualified names, the message adds the method name; otherwise the shorter text is
	 * used.
	 */
	public static TypeCheckException newParameterTypeMismatchException(Object actualValue,
		Collection<? extends IG5Type> expectedTypeSet, IParameterCollection parameters, int paramIndex,
		IRuntimeEnvironment env)
	{
		String actualSign = getTypeSetSignature(BslOperations.getObjectType(env, actualValue).asTypeSet(), env);
		String expectedSign = getTypeSetSignature(expectedTypeSet, env);
		String parameterName = parameters.getParameterName(paramIndex, env.getDefaultAlias());
		String message;
		// Only collections implementing IQNamed can name the owning method, so the cast below
		// depends on this check.
		if (parameters instanceof IQNamed)
		{
			String operationName = ((IQNamed) parameters).getQNames().getName(env.getDefaultAlias());
			message = IMessageList.Messages.type__0__of_parameter_value__1__of_method__2__does_not_match_expected_type__3__(
					actualSign, parameterName, operationName, expectedSign);
		}
		else
		{
			message = IMessageList.Messages.type__0__of_parameter_value__1__does_not_match_expected_type__2__(
					actualSign, parameterName, expectedSign);
		}
		return new TypeCheckException(message);
	}

	/**
	 * Both operands are converted to strings in the context of the process and passed in operand,
	 * operation, operand order; the original Throwable is kept as the cause.
	 */
	public static ArithmeticBslException newArithmeticComputingException(IBslProcess process, Object a, Object b,
		String operation, Throwable cause)
	{
		String aStr = BslOperations.toString(process, a);
		String bStr = BslOperations.toString(process, b);
		String message = IMessageList.Messages.arithmetic_exception_computing_expression__0__1__2(aStr, operation, bStr);
		return new ArithmeticBslException(message, cause);
	}

	/**
	 * Only the operation name goes into the text, and no cause is attached.
	 */
	public static ArithmeticBslException newArithmeticInFuncException(String operation)
	{
		String message = IMessageList.Messages.arithmetic_exception_in_func__0__invocation(operation);
		return new ArithmeticBslException(message);
	}

	public static ArithmeticBslException newDivisionByZeroException(Throwable cause)
	{
		String message = IMessageList.Messages.division_by_zero();
		return new ArithmeticBslException(message, cause);
	}

	/**
	 * The signature is rendered in English here, unlike the type-set messages.
	 */
	public static CompareException newNotComparableException(IG5Type type)
	{
		String message = IMessageList.Messages.type__0__is_not_comparable(type.getSignature(LangAlias.English));
		return new CompareException(message);
	}

	public static CompareException newTypesNotComparableException(IG5Type type0, IG5Type type1)
	{
		String message = IMessageList.Messages.types__0__and__1__are_not_comparable(
				type0.getSignature(LangAlias.English), type1.getSignature(LangAlias.English));
		return new CompareException(message);
	}

	public static DynamicExecutionException newIndexOperatorNotDefinedException(IG5Type type)
	{
		return new DynamicExecutionException(
				IMessageList.Messages.index_operator_not_defined_for_value_of__0__type(
						type.getSignature(LangAlias.English)));
	}

	public static DynamicExecutionException newIndexReadonlyException(IG5Type type)
	{
		String message = IMessageList.Messages.index__of__0__is_readonly(type.getSignature(LangAlias.English));
		return new DynamicExecutionException(message);
	}

	public static DynamicExecutionException newFuncTypeNamedParamsException()
	{
		return new DynamicExecutionException(IMessageList.Messages.func_type_call_with_named_params());
	}

	/**
	 * The declared return type is DynamicExecutionException, but the instance is a
	 * DynamicTypeException, so handlers catching that narrower type also see this error.
	 */
	public static DynamicExecutionException newPropertyNotFoundException(String name, IG5Type objectType)
	{
		String message = IMessageList.Messages.property__0__not_found_for_value_of__1__type(name,
				objectType.getSignature(LangAlias.English));
		return new DynamicTypeException(message);
	}

	/**
	 * The instance is a DynamicValueException, which is narrower than the declared return type.
	 */
	public static DynamicExecutionException newMethodNotFoundException(String name, IG5Type objectType)
	{
		String message = IMessageList.Messages.method__0__not_found_for_value_of__1__type(name,
				objectType.getSignature(LangAlias.English));
		return new DynamicValueException(message);
	}

	/**
	 * The signature is passed first and the property name second, the reverse of the not-found
	 * methods.
	 */
	public static DynamicExecutionException newPropertyNotWritableException(IG5Type objectType, String propertyName)
	{
		String message = IMessageList.Messages.property__01__not_writable(objectType.getSignature(LangAlias.English),
				propertyName);
		return new DynamicExecutionException(message);
	}

	public static DynamicExecutionException newNotEnoughParametersException()
	{
		String message = IMessageList.Messages.not_enough_actual_parameters();
		return new DynamicExecutionException(message);
	}

	public static DynamicExecutionException newTooManyParametersException()
	{
		String message = IMessageList.Messages.too_many_actual_parameters();
		return new DynamicExecutionException(message);
	}

	public static DynamicExecutionException newValueNotFunctionalException()
	{
		return new DynamicExecutionException(IMessageList.Messages.value_is_not_functional());
	}

	/**
	 * A null signature becomes an empty string before formatting, so a message is still built.
	 */
	public static DynamicExecutionException newConstructorNotFoundException(@Nullable String paramSignature)
	{
		String message = IMessageList.Messages.constructor_for_type__0__not_found(
				paramSignature == null ? "" : paramSignature);
		return new DynamicExecutionException(message);
	}

	/**
	 * The property name gets the same null substitution; possibleProperties is passed as given.
	 */
	public static DynamicExecutionException newAmbiguousPropertyException(@Nullable String propName,
		String possibleProperties)
	{
		String message = IMessageList.Messages.prop__0__is_ambiguous_possible_props__1(
				propName == null ? "" : propName, possibleProperties);
		return new DynamicExecutionException(message);
	}

	public static DynamicExecutionException newAmbiguousMethodException(@Nullable String methodName,
		String possibleMethods)
	{
		String message = IMessageList.Messages.method__0__is_ambiguous_possible_methods__1(
				methodName == null ? "" : methodName, possibleMethods);
		return new DynamicExecutionException(message);
	}

	public static DynamicExecutionException newAmbiguousMethodCallException(String possibleMethods)
	{
		String message = IMessageList.Messages.ambiguous_method__0__call(possibleMethods);
		return new DynamicExecutionException(message);
	}

	public static DynamicExecutionException newProcAsFuncCallException()
	{
		return new DynamicExecutionException(IMessageList.Messages.proc_as_func_call());
	}

	public static DynamicExecutionException newGenericParamsUnknownException()
	{
		return new DynamicExecutionException(IMessageList.Messages.gen_meth_params_unknown());
	}

	/**
	 * Wraps the collection with G5TypeSet.typeSet and renders its signature in the default alias;
	 * it is visible only within the package.
	 */
	static String getTypeSetSignature(Collection<? extends IG5Type> types, IRuntimeEnvironment env)
	{
		return G5TypeSet.typeSet(types).getSignature(env.getDefaultAlias());
	}

	private BslExceptionFactory()
	{
	}
}
