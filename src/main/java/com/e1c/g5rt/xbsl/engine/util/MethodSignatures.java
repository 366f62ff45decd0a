/*
 * Renders a callable's signature as text in a given language, with or without parameter names.
 * Both public methods feed one builder. It writes the name, then the comma-separated parameter
 * types in parentheses, and, when there is a return value, a colon and the return type. Generic
 * types are resolved against the owner type before they are presented.
 */
package com.e1c.g5rt.xbsl.engine.util;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.serv.ITypeSpecByNameProvider;
import com.e1c.g5rt.types.utils.TypePresentationUtils;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.engine.runtime.GenericUtils;

import java.util.Collection;

public final class MethodSignatures {

	/*
	 * Signature with parameter names.
	 */

	public static String presentWithParamNames(@Nullable IG5Type ownerType, ICompileTimeMetaMethod c, LangAlias alias,
			ITypeSpecByNameProvider specsProvider) {
		return buildSignature(ownerType, c, alias, specsProvider, true);
	}

	/*
	 * Signature without parameter names.
	 */

	public static String presentWithoutParamNames(@Nullable IG5Type ownerType, ICompileTimeMetaMethod c, LangAlias alias,
			ITypeSpecByNameProvider specsProvider) {
		return buildSignature(ownerType, c, alias, specsProvider, false);
	}

	/*
	 * Internals
	 */

	private static String buildSignature(@Nullable IG5Type ownerType, ICompileTimeMetaMethod c, LangAlias alias,
			ITypeSpecByNameProvider specsProvider, boolean enableParamNames) {
		StringBuilder sb = new StringBuilder();
		if (c.owner() == null) {
			// no owner type: use the full qualified name
			sb.append(c.getQNames().getFullName(alias));
		} else {
			sb.append(c.getQNames().getName(alias));
		}
		sb.append("(");
		for (int i = 0; i < c.getParametersCount(); i++) {
			if (i != 0) {
				sb.append(", ");
			}
			// Generic parameter types are resolved against ownerType, which may be null.
			Collection<IG5Type> pTypes = GenericUtils.resolve(ownerType, null, c, c.getParameterTypes(i));
			if (enableParamNames) {
				// With names, a two-parameter method renders as Name(a: T1, b: T2): R, and without
				// them as Name(T1, T2): R.
				String pName = c.getParameterName(i, alias);
				sb.append(pName).append(": ");
			}
			sb.append(TypePresentationUtils.typePres(pTypes, alias, specsProvider));
		}
		sb.append(")");
		// A method without a return value ends at the closing parenthesis.
		if (c.hasReturnValue()) {
			Collection<IG5Type> rTypes = GenericUtils.resolve(ownerType, null, c, c.getReturnTypes());
			sb.append(": ").append(TypePresentationUtils.typePres(rTypes, alias, specsProvider));
		}
		return sb.toString();
	}

}
