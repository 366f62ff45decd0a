/*
 * Callable function value for a method resolved against a particular object and invoked on that
 * object. Each call merges the bound arguments with the caller's. It then runs them through
 * BslOperations.prepareParams with the object and the binding's empty-type-argument flag. The
 * function type is memoized and built from the resolved method, the binding and the object's
 * runtime type.
 */
package com.e1c.g5rt.xbsl.engine.runtime.func;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.engine.image.MetaSignatures.MetaSignature;
import com.e1c.g5rt.xbsl.engine.runtime.BslOperations;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class ObjectMethodFunc implements CallableFunc {

	private final Object object;
	private final MetaSignature methodImage;
	private final IMetaMethod method;
	private final BoundArgs binding;
	private final Supplier<G5GenType> typeSupplier;

	private final IBslProcess process;

	public static ObjectMethodFunc create(MetaSignature methodImage, BoundArgs binding,
			Object object, IBslProcess process) {
		// Resolution receives the object, so which method is found can depend on it.
		FuncRefResolver.MetaRef meta = FuncRefResolver.resolveMethod(methodImage, object, process);
	
		// memoized function type
		var type = Suppliers.memoize(() ->
				FuncRefResolver.buildGenericType(meta, true,
				binding, BslOperations.getObjectType(process, object)));
		return new ObjectMethodFunc(object, methodImage,
				(IMetaMethod) meta.meta, binding, type, process);
	}
	
	private ObjectMethodFunc(Object object, MetaSignature methodImage,
			IMetaMethod method, BoundArgs binding, Supplier<G5GenType> typeSupplier,
			IBslProcess process) {
		this.object = object;
		this.methodImage = methodImage;
		this.method = method;
		this.binding = binding;
		this.typeSupplier = typeSupplier;
		this.process = process;
	}
	
	@Override
	public Object call(Object... args) {
		Object[] argsToInvoke = FuncRefResolver.mergeArgs(args, binding, false);
		// prepareParams may return a different array, and that array is the one invoked.
		argsToInvoke = BslOperations.prepareParams(object,
				method, argsToInvoke, process.getEnvironment(),
				binding.hasEmptyTypeArg());
		return method.invoke(object, argsToInvoke, process);
	}

	public Object getObject() {
		return object;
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
