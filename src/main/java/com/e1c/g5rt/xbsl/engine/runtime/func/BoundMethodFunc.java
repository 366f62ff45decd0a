/*
 * Callable function value for a method resolved from a signature without a receiver object. It is
 * invoked on an instance taken from the global context's attached values. Bound arguments are
 * merged with the caller's and prepared by BslOperations.prepareParams before each invocation. The
 * function type is built lazily, once.
 */
package com.e1c.g5rt.xbsl.engine.runtime.func;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.IGeneric;
import com.e1c.g5rt.types.base.FuncG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.engine.image.MetaSignatures.MetaSignature;
import com.e1c.g5rt.xbsl.engine.runtime.BslOperations;
import com.e1c.g5rt.xbsl.engine.runtime.GenericUtils;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import java.util.ArrayList;
import java.util.List;

public final class BoundMethodFunc implements CallableFunc {

	private final Object instance;
	private final IMetaMethod method;
	private final MetaSignature methodImage;

	private final BoundArgs binding;

	private final Supplier<G5GenType> typeSupplier;

	private final IBslProcess process;
	
	/**
	 * The method is resolved once here; meta.index selects the instance among the global context's
	 * attached values.
	 */
	public static BoundMethodFunc create(MetaSignature methodImage, BoundArgs binding, IBslProcess process) {
		FuncRefResolver.MetaRef meta = FuncRefResolver.resolveMethod(methodImage, null, process);
		var method = (IMetaMethod) meta.meta;

		// memoized function type
		var type = Suppliers.memoize(() -> {
			List<G5TypeSet> paramTypes = new ArrayList<>(method.getParametersCount());
			// вычисляем дженерик
			IGeneric generic = binding.findGeneric(method);
			
			// Hidden bound parameters are the trailing ones, so only the first count minus
			// hiddenCount enter the function type. Each of them has its generic variables replaced
			// using the generic found from the binding.
			for (int i = 0; i < method.getParametersCount() - binding.hiddenCount; i++) {
				paramTypes.add(G5TypeSet.typeSet(GenericUtils.typesGC(generic, method.getParameterTypes(i))));
			}
			return FuncG5Type.func(paramTypes,
					FuncRefResolver.returnTypeSet(method, parameters -> G5TypeSet.typeSet(
							GenericUtils.typesGC(generic, method.getReturnTypes()))));
		});
		Object instance = process.getEnvironment().getGlobalContextValues().getAttached(meta.index);
		return new BoundMethodFunc(instance, method, methodImage, binding, type, process);
	}
	
	private BoundMethodFunc(Object instance, IMetaMethod method, MetaSignature methodImage,
			BoundArgs binding, Supplier<G5GenType> typeSupplier, IBslProcess process) {
		this.instance = instance;
		this.method = method;
		this.methodImage = methodImage;
		this.binding = binding;
		this.typeSupplier = typeSupplier;
		this.process = process;
	}
	
	@Override
	public Object call(Object... args) {
		// Null stands where ObjectMethodFunc passes its object. The binding's empty-type-argument
		// flag is forwarded to prepareParams, and the array it returns is the one invoked.
		Object[] argsToInvoke = FuncRefResolver.mergeArgs(args, binding, false);
		argsToInvoke = BslOperations.prepareParams(null,
				method, argsToInvoke, process.getEnvironment(),
				binding.hasEmptyTypeArg());
		return method.invoke(instance, argsToInvoke, process);
	}

	public MetaSignature getMethodImage() {
		return methodImage;
	}

	public BoundArgs getBinding() {
		return binding;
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
