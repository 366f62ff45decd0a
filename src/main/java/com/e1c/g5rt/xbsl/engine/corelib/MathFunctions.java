/*
 * Supplies the runtime bodies of the script math library, plus a type lookup from a signature
 * string. Each arithmetic method forwards its operands, together with the calling process's
 * environment, to the matching BslOperations routine, so precision and error rules live there.
 * resolveType instead parses a type signature, resolving qualified names against that same
 * environment. It turns any resolution failure into the undefined value instead of throwing.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.serv.ITypeSpecByNameProvider;
import com.e1c.g5rt.types.serv.TypeResolveException;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.engine.runtime.BslOperations;

import java.math.BigDecimal;
import java.util.Collections;

public final class MathFunctions {
	/**
	 * The class keeps no fields, so this one shared object can serve every call.
	 */
	public static final MathFunctions INSTANCE = new MathFunctions();

	Object resolveType(String signature, IBslProcess process) {
		// Name provider for the signature parser. A qualified name yields a one-element list when
		// the environment knows it and an empty list when it does not. Any other name form is
		// rejected as a broken structure, with the whole signature attached to the exception.
		ITypeSpecByNameProvider provider = (notHere) -> {
			if(notHere instanceof QName) {
				var name = (QName) notHere;
				G5TypeSpec spec = process.getEnvironment().findByQName(name);
				return spec != null
					? Collections.singletonList(spec)
					: Collections.emptyList();
			}
			throw new TypeResolveException(signature, notHere.getName(), TypeResolveException.ErrorKind.BROKEN_STRUCTURE);
		};
		// The exception thrown from the provider above is caught below as well, so a non-qualified
		// name also ends in the undefined value.
		try {
			return IG5Type.resolveBySignature(
				signature,
				provider,
				INamespaceContext.allImportedVisibleSamePriorityExceptStd()
			);
		} catch (TypeResolveException e) {
			// Any TypeResolveException raised while parsing or by the provider becomes
			// UndefinedG5Type.VALUE_INSTANCE, so the caller receives a value instead of an
			// exception.
			return UndefinedG5Type.VALUE_INSTANCE;
		}
	}

	/**
	 * Raises value to the power param$pow. The process environment travels along with the
	 * operands, as it does in every method below.
	 */
	BigDecimal pow(
		BigDecimal value,
		BigDecimal param$pow,
		IBslProcess process) {
		return BslOperations.pow(process.getEnvironment(), value, param$pow);
	}

	BigDecimal sqrt(BigDecimal value,
		IBslProcess process) {
		return BslOperations.sqrt(process.getEnvironment(), value);
	}

	BigDecimal sin(BigDecimal value,
		IBslProcess process) {
		return BslOperations.sin(process.getEnvironment(), value);
	}

	BigDecimal cos(BigDecimal value,
		IBslProcess process) {
		return BslOperations.cos(process.getEnvironment(), value);
	}

	BigDecimal tan(BigDecimal value,
		IBslProcess process) {
		return BslOperations.tan(process.getEnvironment(), value);
	}

	BigDecimal asin(BigDecimal value,
		IBslProcess process) {
		return BslOperations.asin(process.getEnvironment(), value);
	}

	BigDecimal acos(
		BigDecimal value,
		IBslProcess process
	) {
		return BslOperations.acos(process.getEnvironment(), value);
	}

	BigDecimal atan(BigDecimal value,
		IBslProcess process) {
		return BslOperations.atan(process.getEnvironment(), value);
	}

	BigDecimal exp(BigDecimal value,
		IBslProcess process) {
		return BslOperations.exp(process.getEnvironment(), value);
	}

	BigDecimal log10(BigDecimal value,
		IBslProcess process) {
		return BslOperations.log10(process.getEnvironment(), value);
	}

	BigDecimal log(BigDecimal value,
		IBslProcess process) {
		return BslOperations.log(process.getEnvironment(), value);
	}

	/**
	 * The five value slots reach BslOperations.min in the same order, along with the environment.
	 * Comparison rules and the handling of each slot are left to that routine.
	 */
	Object min(
		G5TypeSet $param$$type$set,
		Object value1,
		Object param$value2,
		Object param$value3,
		Object param$value4,
		Object param$value5,
		IBslProcess process) {
		return BslOperations.min(process.getEnvironment(), value1, param$value2, param$value3, param$value4, param$value5);
	}

	/**
	 * Mirrors min, forwarding the same five slots to BslOperations.max.
	 */
	Object max(
		G5TypeSet $param$$type$set,
		Object value1,
		Object param$value2,
		Object param$value3,
		Object param$value4,
		Object param$value5,
		IBslProcess process) {
		return BslOperations.max(process.getEnvironment(), value1, param$value2, param$value3, param$value4, param$value5);
	}
}
