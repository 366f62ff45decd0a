/*
 * Callable function value for a module method invoked on a module instance, with bound arguments
 * merged into each call. Its memoized function type lists the image's parameter type sets without
 * the trailing hidden ones. Unlike the object and bound variants, call passes the merged array
 * straight to the method without prepareParams.
 */
package com.e1c.g5rt.xbsl.engine.runtime.func;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.FuncG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.engine.image.MetaSignatures;
import com.e1c.g5rt.xbsl.engine.runtime.ModuleInstanceAdapter;
import com.e1c.g5rt.xbsl.engine.runtime.ModuleMetaMethod;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class MethodFunc implements CallableFunc {

	private final ModuleInstanceAdapter receiver;
	private final ModuleMetaMethod method;
	
	private final BoundArgs binding;

	private final Supplier<G5GenType> typeSupplier;
	
	private final IBslProcess process;

	public static MethodFunc create(ModuleInstanceAdapter receiver,
			ModuleMetaMethod method, BoundArgs binding, IBslProcess process) {
		// For example, four parameter type sets with hiddenCount 1 give a function type over the
		// first three; a hiddenCount larger than the count makes subList throw.
		var cached = method.getImageMethod();
		// memoized function type
		var type = Suppliers.memoize(() -> FuncG5Type.func(
				cached.getParameterTypeSets().subList(0,
						cached.getParameterTypeSets().size() - binding.hiddenCount),
				FuncRefResolver.returnTypeSet(cached,
				parameters -> cached.getTypeSet())));
		return new MethodFunc(receiver, method, binding, type, process);		
	}

	private MethodFunc(ModuleInstanceAdapter receiver,
			ModuleMetaMethod method, BoundArgs binding,
			Supplier<G5GenType> typeSupplier, IBslProcess process) {
		this.receiver = receiver;
		this.method = method;
		this.binding = binding;
		this.typeSupplier = typeSupplier;
		this.process = process;
	}

	@Override
	public Object call(Object... args) {
		// The merged array holds the caller arguments together with the bound ones.
		var merged = FuncRefResolver.mergeArgs(args, binding, false);
		return method.invoke(receiver, merged, process);
	}

	/**
	 * Reports the method image's final flag.
	 */
	public boolean isSpread() {
		return method.getImageMethod().isFinal();
	}
	
	/**
	 * Rebinds the same method and bound arguments to the receiver's owner as an ObjectMethodFunc,
	 * or returns null when the receiver has no owner.
	 */
	@Nullable
	public ObjectMethodFunc getOwnerBinding() {
		Object owner = receiver.getOwner();
		if (owner == null) {
			return null;
		}
		return ObjectMethodFunc.create(
				MetaSignatures.forMeta(method, false),
				binding, owner, process);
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
