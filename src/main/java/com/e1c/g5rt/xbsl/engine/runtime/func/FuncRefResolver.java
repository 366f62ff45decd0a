/*
 * Turns a method or property signature into a MetaRef that points at the matching metadata. The
 * lookup is cached per process, and the result is rebound to the run-time type of a receiver when
 * one is given. Global signatures are searched across the objects attached to the global context
 * and record that object's index. Other signatures are searched on the owner type's meta object
 * and carry index -1. The class also builds the function type of a bound reference and merges
 * bound arguments with call arguments for BoundFunc.
 */
package com.e1c.g5rt.xbsl.engine.runtime.func;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5Types;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.IG5TypeRef;
import com.e1c.g5rt.types.base.EnumTypeG5Type;
import com.e1c.g5rt.types.base.FuncG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.base.VoidG5Type;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.IMeta;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.engine.corelib.impl.MetaObjectRegistry;
import com.e1c.g5rt.xbsl.engine.image.MetaSignatures;
import com.e1c.g5rt.xbsl.engine.image.MetaSignatures.MetaSignature;
import com.e1c.g5rt.xbsl.engine.runtime.BslExceptionFactory;
import com.e1c.g5rt.xbsl.engine.runtime.BslOperations;
import com.e1c.g5rt.xbsl.engine.runtime.GenericUtils;
import com.e1c.g5rt.xbsl.engine.runtime.IMessageList;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import java8.util.Maps;
import java8.util.function.Function;

public class FuncRefResolver
{
	public static MetaRef resolveMethod(MetaSignature mr, @Nullable Object objectIfExists, IBslProcess process)
	{
		var mrr = (MetaRef)Maps.computeIfAbsent(process.getCaches().getMetaCache(), // NB: the build function is evaluated at most once per each distinct method ref
				mr, key -> findMethod((MetaSignature)key, process));

		// The cache holds the receiver-independent ref; rebinding runs on every call and its
		// result is not cached.
		return rebindRef(mrr, objectIfExists, process);
	}

	static MetaRef findMethod(MetaSignature key, IBslProcess process)
	{
		// Method lookups expect a signature that is not callable, while findProperty asserts one
		// that is.
		assert !key.isCallable();

		MetaRef ref = null;

		if (key.isGlobal())
		{
			var qn = NamespaceUtils.parseFullName(key.name);
			// Counts attached objects so the found method records which one owns it. The counter
			// advances only after an object yields no match.
			var ai = 0;

			attached:
			for (var obj : process.getEnvironment().getGlobalContext().getAllAttached())
			{
				for (var metaMethod : obj.findPermanentMetaMethod(qn))
				{
					// A name can match several overloads, so the full signature string picks the
					// one to use.
					if (MetaSignatures.forMethod(metaMethod).signature.equals(key.signature))
					{
						ref = MetaRef.create(ai, metaMethod);
						// This break leaves both loops, so the first attached object with a match
						// keeps ref and its index.
						break attached;
					}
				}

				ai++;
			}
		}
		else
		{
			var metaObject = BslOperations.getMetaObjectForType(process, key.owner);

			IMeta meta = null;

			// The labeled block lets each branch exit on its first match, and leaves meta null
			// when nothing matched.
			block:
			{
				if (key.isConstructor())
				{
					for (var constructor : metaObject.getMetaConstructors())
					{
						if (MetaSignatures.forMeta(constructor, false).signature.equals(key.signature))
						{
							meta = constructor;
							break block;
						}
					}
				}
				else if (key.instanceFlag && !key.owner.hasBaseWithSpec(EnumTypeG5Type.INSTANCE))
				{
					// An instance-flagged signature whose owner has no enum-type base is looked up
					// among static methods. Owners with that base fall through to permanent
					// methods.
					var qn = NamespaceUtils.parseFullName(key.name);

					for (var metaMethod : metaObject.findStaticMetaMethod(qn))
					{
						if (MetaSignatures.forMethod(metaMethod).signature.equals(key.signature))
						{
							meta = metaMethod;
							break block;
						}
					}
				}
				else
				{
					var qn = NamespaceUtils.parseFullName(key.name);

					for (var metaMethod : metaObject.findPermanentMetaMethod(qn))
					{
						if (MetaSignatures.forMethod(metaMethod).signature.equals(key.signature))
						{
							meta = metaMethod;
							break block;
						}
					}
				}
			}

			if (meta != null)
				ref = MetaRef.createUnbound(meta);
		}

		// Both the global and the owner lookups end here, so any miss raises IllegalStateException
		// instead of returning null.
		if (ref == null)
			throw new IllegalStateException("Unresolved ref: " + key);

		return ref;
	}

	public static MetaRef findPropertyRef(MetaSignature mr, @Nullable Object objectIfExists, IBslProcess process)
	{
		var mrr = (MetaRef)Maps.computeIfAbsent(process.getCaches().getMetaCache(), // NB: the build function is evaluated at most once per each distinct property ref
				mr, key -> findProperty((MetaSignature)key, process));

		return rebindRef(mrr, objectIfExists, process);
	}

	private static MetaRef rebindRef(MetaRef mrr, @Nullable Object objectIfExists, IBslProcess process)
	{
		if (objectIfExists == null)
		{
			return mrr;
		}
		else
		{
			if (mrr.meta.owner().isFinal()) // NB: fast path for final types
			{
				// For a final owner type the ref fits any receiver except the undefined value,
				// unless the owner is itself the undefined type.
				if (objectIfExists != UndefinedG5Type.VALUE_INSTANCE || mrr.meta.owner() == UndefinedG5Type.INSTANCE)
				{
					return mrr;
				}
				else
				{
					// NB: special case for final types: the object is the undefined value
					if (mrr.meta instanceof ICompileTimeMetaMethod mp)
					{
						// An undefined receiver is redirected to the undefined type's method with
						// the same English name and parameter signature. If no such method exists,
						// a type-check error is thrown.
						var newRr = MetaObjectRegistry.UNDEFINED_META.findPermanentMetaMethod(mp.getQNames().en()).stream()
								.filter(mt -> mt.hasSameParamsSignature(mp))
								.findFirst();

						if (newRr.isPresent())
							return MetaRef.createUnbound(newRr.get());
					}

					throw BslExceptionFactory.newTypeCheckException(IMessageList.Messages.unexpected_undefined_value());
				}
			}

			// Non-final owners can have subtypes, so the ref is kept only when the receiver's
			// actual spec equals the owner.
			var type = BslOperations.getObjectType(process.getEnvironment(), objectIfExists);

			if (mrr.meta.owner().equals(type.getSpec()))
				return mrr;

			if (mrr.meta instanceof IMetaProperty mp)
			{
				// Properties are re-resolved by English name alone.
				var prop = BslOperations.getMetaObjectForType(process, type.getSpec())
						.findPermanentMetaProperty(mp.getQNames().en());

				if (prop != null)
					return MetaRef.createUnbound(prop);
				else
				{
					// An undefined receiver produces a type-check error instead of the internal
					// state error.
					if (objectIfExists == UndefinedG5Type.VALUE_INSTANCE)
						throw BslExceptionFactory.newTypeCheckException(IMessageList.Messages.unexpected_undefined_value());

					throw new IllegalStateException("type= " + type + ", ref= " + mrr);
				}
			}
			else if (mrr.meta instanceof IMetaMethod mp0)
			{
				// re-resolve the method on the actual type of the object
				var metaObject = BslOperations.getMetaObjectForType(process, type.getSpec());
				var mps = metaObject.findPermanentMetaMethod(mp0.getQNames().en());

				// Falls back to the Russian name when the English name finds nothing.
				if (mps.isEmpty())
					mps = metaObject.findPermanentMetaMethod(mp0.getQNames().ru());

				// A single candidate is taken without comparing parameters. Several candidates are
				// narrowed by parameter signature, and the first match wins.
				if (mps.size() == 1)
					return MetaRef.createUnbound(Iterables.getOnlyElement(mps));
				else
				{
					var newRr = mps.stream().filter(b -> b.hasSameParamsSignature(mp0)).findFirst();

					if (newRr.isPresent())
						return MetaRef.createUnbound(newRr.get());
					else
					{
						if (objectIfExists == UndefinedG5Type.VALUE_INSTANCE)
							throw BslExceptionFactory.newTypeCheckException(IMessageList.Messages.unexpected_undefined_value());

						throw new IllegalStateException("type= " + type + ", ref= " + mrr);
					}
				}
			}
			else
				return mrr;
		}
	}

	static MetaRef findProperty(MetaSignature ref, IBslProcess process)
	{
		assert ref.isCallable();
		// Property signatures are never instance-flagged.
		assert !ref.instanceFlag;

		MetaRef mrf = null;

		if (ref.isGlobal())
		{
			var qn = NamespaceUtils.parseFullName(ref.name);
			var ai = 0;
			for (var obj : process.getEnvironment().getGlobalContext().getAllAttached())
			{
				var metaProperty = obj.findPermanentMetaProperty(qn);

				if (metaProperty != null && MetaSignatures.forProperty(metaProperty).signature.equals(ref.signature))
				{
					mrf = MetaRef.create(ai, metaProperty);
					break;
				}

				ai++;
			}
		}
		else
		{
			var metaObject = BslOperations.getMetaObjectForType(process, ref.owner);
			var qn = NamespaceUtils.parseFullName(ref.name);
			var metaProperty = metaObject.findPermanentMetaProperty(qn);
			// The signature match is checked only when assertions are enabled.
			assert MetaSignatures.forProperty(metaProperty).signature.equals(ref.signature);
			mrf = MetaRef.createUnbound(metaProperty);
		}

		if (mrf == null)
			throw new IllegalStateException("Unresolved ref: " + ref);

		return mrf;
	}

	/**
	 * Builds a function type from the parameters that stay visible after hiddenCount trailing ones
	 * are dropped. A compile-time method without instanceFlag also gets a leading slot for the
	 * owner type.
	 */
	static G5GenType buildGenericType(MetaRef mrr, boolean instanceFlag, BoundArgs args, IG5Type obj)
	{
		var meta = (IParameterCollection)mrr.meta;
		var owner = obj;
		// The bound type sets become the generic's arguments, which are used to resolve both
		// parameter and return types against the owner.
		var g = args.findGeneric(meta);

		List<G5TypeSet> paramTypes;

		G5TypeSet resultType;
		if (mrr.meta instanceof ICompileTimeMetaMethod)
		{
			paramTypes = new ArrayList<>(meta.getParametersCount() + 1);
			// Example: a compile-time method with four parameters, hiddenCount 1 and instanceFlag
			// false gets the owner slot plus three parameter slots, four in all.
			if (!instanceFlag)
				paramTypes.add(owner.asTypeSet());
			resultType = returnTypeSet(meta, r -> G5TypeSet.typeSet(GenericUtils.resolve(owner, g, meta, r)));
		}
		else
		{
			// otherwise the result is the owner type itself
			paramTypes = new ArrayList<>(meta.getParametersCount());
			resultType = owner.asTypeSet();
		}

		// Stops hiddenCount short of the real parameter count, so the trailing hidden parameters
		// never appear in the function type.
		for (int i = 0; i < meta.getParametersCount() - args.hiddenCount; i++)
		{
			var paramType = G5TypeSet.typeSet(GenericUtils.resolve(owner, g, meta, meta.getParameterTypes(i)));
			paramTypes.add(paramType);
		}

		return FuncG5Type.func(paramTypes, resultType);
	}

	static G5TypeSet returnTypeSet(IParameterCollection meta, Function<Collection< ? extends IG5TypeRef>, G5TypeSet> resolve)
	{
		var cmeta = (ICompileTimeMetaMethod)meta;

		// A method with no return value yields the void set.
		if (!cmeta.hasReturnValue())
			return VoidG5Type.typeSet();

		var resultTypes = resolve.apply(cmeta.getReturnTypes());
		// A resolved set that is empty or exactly the undefined set widens to G5Types.OBJ_UNDEF.
		if (!resultTypes.isEmpty() && !resultTypes.equals(UndefinedG5Type.typeSet()))
		{
			return resultTypes;
		}
		else
		{
			return G5Types.OBJ_UNDEF;
		}
	}

	static Object[] mergeArgs(Object[] rparams, BoundArgs args, boolean skipFirstParam)
	{
		// With nothing bound, the original array is returned unchanged unless the receiver has to
		// be dropped.
		if (args.boundArgs.isEmpty())
		{
			if (skipFirstParam)
			{
				return Arrays.copyOfRange(rparams, 1, rparams.length);
			}
			else
				return rparams;
		}
		else
		{
			// Example: rparams [r, a, b] with skipFirstParam and two bound sets gives length 3 - 1
			// + 2 = 4, laid out as [s0, s1, a, b].
			var offset = skipFirstParam ? 1 : 0;

			// The bound arguments, then rparams without the skipped receiver.
			var params = new Object[rparams.length - offset + args.boundArgs.size()];
			System.arraycopy(rparams, offset, params, args.boundArgs.size(), rparams.length - offset);

			// The bound entries are the type sets themselves, placed in the array as argument
			// values.
			for (var i = 0; i < args.boundArgs.size(); i++)
			{
				params[i] = args.boundArgs.get(i);
			}

			return params;
		}
	}

	/**
	 * Pairs a meta with the index of the attached global object that owns it, or with -1 when it
	 * was found on an owner type.
	 */
	public static final class MetaRef
	{
		public final int index;
		public final IMeta meta;

		public static MetaRef create(int docIndex, IMeta meta)
		{
			return new MetaRef(docIndex, meta);
		}

		static MetaRef createUnbound(IMeta meta)
		{
			return new MetaRef(-1, meta);
		}

		private MetaRef(int index, IMeta meta)
		{
			this.index = index;
			this.meta = meta;
		}

		@Override
		public String toString()
		{
			return meta.owner() + "/" + meta.toString();
		}
	}
}
