/*
 * Wraps a resolved method or constructor, together with its bound arguments and an owner type, as
 * a callable value. create resolves the signature through FuncRefResolver. It defers building the
 * generic function type until someone asks for it, then memoizes it. call merges the caller's
 * arguments with the bound ones and prepares them for the meta's parameters. It then dispatches by
 * signature kind: a constructor, an instance-flagged method, or a method whose receiver is the
 * first call argument.
 */
package com.e1c.g5rt.xbsl.engine.runtime.func;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.EnumTypeG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.engine.image.MetaSignatures.MetaSignature;
import com.e1c.g5rt.xbsl.engine.runtime.BslOperations;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.collect.Iterables;

public final class BoundFunc implements CallableFunc
{
	public static BoundFunc create(MetaSignature ref, BoundArgs boundArgs, IG5Type ownerType, IBslProcess process)
	{
		// Passing null as the object returns the cached ref as it is, without rebinding it to a
		// concrete receiver type.
		var metaRef = FuncRefResolver.resolveMethod(ref, null, process);
		// Memoized, so the type is built at most once, and only if getGenericType is called.
		final var genericSupplier = Suppliers.memoize(() -> FuncRefResolver.buildGenericType(metaRef, ref.instanceFlag, boundArgs, ownerType));
		return new BoundFunc(ownerType, ref, boundArgs, (IParameterCollection)metaRef.meta, genericSupplier, process);
	}

	private final IG5Type ownerType;
	private final MetaSignature ref;
	private final BoundArgs args;
	private final IParameterCollection meta;
	private final Supplier<G5GenType> genericSupplier;
	private final IBslProcess process;

	private BoundFunc(IG5Type ownerType, MetaSignature ref, BoundArgs args, IParameterCollection meta, Supplier<G5GenType> genericSupplier, IBslProcess process)
	{
		this.ownerType = ownerType;
		this.ref = ref;
		this.args = args;
		this.meta = meta;
		this.genericSupplier = genericSupplier;
		this.process = process;
	}

	@Override
	public Object call(Object... rparams)
	{
		// Only a non-constructor without instanceFlag takes its receiver from rparams[0]. That
		// value is removed from the merged arguments and handed to prepareParams and invoke
		// separately.
		final var skipFirstParam = !ref.isConstructor() && !ref.instanceFlag;

		final Object[] margs = FuncRefResolver.mergeArgs(rparams, args, skipFirstParam);

		final Object[] uparams = BslOperations.prepareParams(skipFirstParam ? rparams[0] : null, meta, margs, process.getEnvironment(), args.hasEmptyTypeArg());

		if (ref.isConstructor())
		{
			var objectType = this.ownerType;
			return ((IMetaConstructor)meta).invoke(objectType, uparams, process);
		}
		else if (ref.instanceFlag)
		{
			// When the owner has a generic base of the enum-type spec, the call target is that
			// base's type argument; otherwise it is the owner itself. getOnlyElement throws if the
			// argument set does not hold exactly one type.
			var objectType = this.ownerType.getGenericBase(EnumTypeG5Type.INSTANCE);
			var refType = objectType == null ? this.ownerType : Iterables.getOnlyElement(objectType.typeArg(0));
			return ((IMetaMethod)meta).invoke(refType, uparams, process);
		}
		else
		{
			var objectType = rparams[0];
			return ((IMetaMethod)meta).invoke(objectType, uparams, process);
		}
	}

	public IG5Type getOwnerType()
	{
		return ownerType;
	}

	public MetaSignature getRef()
	{
		return ref;
	}

	public BoundArgs getArgs()
	{
		return args;
	}

	@Override
	public G5GenType getGenericType()
	{
		return genericSupplier.get();
	}

	@Override
	public IG5Type getG5Type()
	{
		return getGenericType();
	}
}
