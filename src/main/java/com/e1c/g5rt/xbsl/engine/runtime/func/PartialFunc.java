/*
 * Callable function value for a module method whose trailing arguments are fixed at creation,
 * picked from a larger array. Callers supply only the leading parameters, and the function type
 * lists just those. Each call works on a copy of the stored template, so repeated calls do not see
 * each other's arguments.
 */
package com.e1c.g5rt.xbsl.engine.runtime.func;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.FuncG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.engine.image.IndexedValues;
import com.e1c.g5rt.xbsl.engine.runtime.BslOperations;
import com.e1c.g5rt.xbsl.engine.runtime.ModuleInstanceAdapter;
import com.e1c.g5rt.xbsl.engine.runtime.ModuleMetaMethod;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class PartialFunc implements CallableFunc {

	private final ModuleInstanceAdapter owner;
	private final ModuleMetaMethod method;

	private final Object[] args;
	
	private final Supplier<G5GenType> typeSupplier;

	private final IBslProcess process;
	
	/**
	 * binding holds the meta method index and, for each bound slot, the position of its value in
	 * args.
	 */
	public static PartialFunc create(ModuleInstanceAdapter owner,
			IndexedValues binding, Object[] args, IBslProcess process) {
		// Checked only when assertions are enabled.
		assert binding.size() != 0;
		var method = (ModuleMetaMethod) owner.getInnerModule().getMetaMethod(binding.getIndex());
		// For example, a method with three parameters and a binding of size one gives bindStart 2.
		// Then internal[2] = args[binding.get(0)], and the function type covers parameters 0 and
		// 1.
		int bindStart = method.getParametersCount() - binding.size();
		var type = Suppliers.memoize(() -> FuncG5Type.func(
				method.getImageMethod().getParameterTypeSets().subList(0, bindStart),
				FuncRefResolver.returnTypeSet(method,
				parameters -> method.getReturnTypeSet())));
		// связанные аргументы занимают хвост массива параметров
		Object[] internal = new Object[method.getParametersCount()];
		for (int i = 0; i < binding.size(); i++) {
			internal[bindStart + i] = args[binding.get(i)];
		}
		return new PartialFunc(owner, method, internal, type, process);
	}
	
	private PartialFunc(ModuleInstanceAdapter owner, ModuleMetaMethod method, Object[] args,
			Supplier<G5GenType> typeSupplier, IBslProcess process) {
		this.owner = owner;
		this.method = method;
		this.args = args;
		this.typeSupplier = typeSupplier;
		this.process = process;
	}
	
	@Override
	public Object call(Object... args) {
		// Each call fills its own copy of the argument array; callers supply only leading parameters.
		Object[] callArgs = this.args.clone();
		// Caller arguments fill from index 0. More than bindStart of them overwrite bound values,
		// and more than the parameter count make arraycopy throw.
		System.arraycopy(args, 0, callArgs, 0, args.length);
		// The prepared array goes through the unchecked path, unlike the prepareParams calls of
		// the object and bound variants.
		Object[] argsToInvoke = BslOperations.prepareParamsNoChecks(
				method, callArgs, process.getEnvironment());
		return method.invoke(owner, argsToInvoke, process);
	}

	@Override
	public G5GenType getGenericType() {
		return typeSupplier.get();
	}

	@Override
	public IG5Type getG5Type() {
		return getGenericType();
	}
}
