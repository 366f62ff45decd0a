/*
 * Parses and fills positional string templates whose placeholders take the forms $N and %N, or
 * $(N) and %(N|style) with an optional style. analyze only counts placeholders and flags
 * out-of-sequence numbers. format replaces each placeholder with its argument, then checks that
 * the numbers used form the range 0 to args-1 before appending the rest of the template.
 */
package com.e1c.g5rt.xbsl.engine.util;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.FormattableG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaObject;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalArgumentBslException;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalFormatBslException;
import com.e1c.g5rt.xbsl.engine.corelib.FormattableMetaObject;
import com.e1c.g5rt.xbsl.engine.corelib.impl.IMessageList;
import com.e1c.g5rt.xbsl.engine.runtime.BslOperations;
import com.e1c.g5rt.xbsl.engine.runtime.MetaMethodResolver;

import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringTemplate {

	/**
	 * Groups 1 and 2 hold the sign and number of the short form; groups 3, 4 and 5 hold the sign,
	 * number and style of the bracketed form.
	 */
	private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("(?:([$%])(\\d+)|([$%])\\((\\d+)(?:\\|([^)]+))?\\))");

	private StringTemplate() {
		// prohibit instantiating this class
	}

	public static TemplateParsingResult analyze(String template) {
		final Matcher m = PLACEHOLDER_PATTERN.matcher(template);
		int num = 0;
		boolean wrongIdx = false;
		try {
			while (m.find()) {
				final String shortArg = m.group(2);
				// A number too large for int raises NumberFormatException, which yields ERROR.
				final int idx = Integer.parseInt(shortArg != null ? shortArg : m.group(4));
				// The i-th placeholder must carry number i, so both "%0 %2" and "%0 %0" set the
				// flag.
				if (idx != num) {
					wrongIdx = true;
				}
				num++;
			}
		} catch (NumberFormatException e) {
			return TemplateParsingResult.ERROR;
		}
		return new TemplateParsingResult(num, wrongIdx);
	}

	public static String format(String template, List<Object> args, IBslProcess exec) {
		// With no arguments the template is returned as is, placeholders included, without
		// validation.
		if (args.isEmpty()) {
			return template;
		}
		final Matcher m = PLACEHOLDER_PATTERN.matcher(template);
		final int argsNum = args.size();
		final TreeSet<Integer> ids = new TreeSet<>();
		final StringBuffer sb = new StringBuffer();
		try {
			while (m.find()) {
				final String shortArg = m.group(2);
				final int idx = Integer.parseInt(shortArg != null ? shortArg : m.group(4));
				// Numbers are recorded even when out of range so the checks below can report them,
				// and a repeated number counts once.
				ids.add(idx);
				if (idx < argsNum) {
					final String style = m.group(5);
					final String prefix = m.group(1);
					final String c = prefix != null ? prefix : m.group(3);
					final Object obj = args.get(idx);
					// A "%" sign asks for the display string and a "$" sign asks for the
					// presentation.
					final boolean forDisplay = c.equals("%");
					final String rep = formatArgument(obj, style, forDisplay, exec);
					m.appendReplacement(sb, Matcher.quoteReplacement(rep));
				}
			}
		} catch (NumberFormatException e) {
			throw new IllegalFormatBslException(IMessageList.Messages.strings_invalid_template(template));
		} catch (IllegalArgumentException e) {
			final StringBuilder argsInfo = new StringBuilder();
			argsInfo.append(template).append(" Arguments: ");
			for (Object obj : args) {
				argsInfo.append(obj.toString()).append(" ");
			}
			argsInfo.append(" ");
			throw new IllegalArgumentException(argsInfo.toString() + e.getMessage(), e);
		}
		// Worked cases: with two arguments, "%0 %2" gives ids {0, 2}, passes the count check and
		// fails on last != 1; with one argument, "%1" is not replaced and fails the zero check.
		if (ids.isEmpty()) {
			throw new IllegalFormatBslException(IMessageList.Messages.strings_invalid_template(template));
		}
		if (ids.first() != 0) {
			throw new IllegalArgumentBslException(IMessageList.Messages.strings_placeholders_numbering_must_be_from_zero());
		}
		if (ids.size() != argsNum) {
			throw new IllegalArgumentBslException(IMessageList.Messages.strings_num_of_args_not_equals_num_of_placeholders(ids.size(), argsNum));
		}
		if (ids.last() != argsNum - 1) {
			throw new IllegalArgumentBslException(IMessageList.Messages.strings_placeholders_inconsistent_numbering());
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private static String formatArgument(Object obj, String style, boolean forDisplay, IBslProcess p) {
		// Undefined renders as empty text whatever the sign or style.
		if (obj == UndefinedG5Type.VALUE_INSTANCE) {
			return "";
		}
		if (style == null) {
			if (forDisplay) {
				return BslOperations.toString(p, obj);
			} else {
				return BslOperations.presentation(p, obj);
			}
		}
		// A style works only with "$". The value must be formattable, and its presentation method
		// is resolved for a string result and invoked with the style as its single argument.
		if (forDisplay) {
			throw new IllegalArgumentBslException(IMessageList.Messages.toString_can_not_be_used_with_format());
		}
		BslOperations.checkObjectTypeWithException(p.getEnvironment(), obj, FormattableG5Type.typeSet());
		IG5Type type = BslOperations.getObjectType(p.getEnvironment(), obj);
		IMetaObject mo = BslOperations.getMetaObjectForType(p.getStackFrame(), type.getSpec());
		IMetaMethod mm = (IMetaMethod) MetaMethodResolver.resolveMetaMethod(type, mo, obj, FormattableMetaObject.presentationMethod.getQNames().inDefault(), Collections.emptyList(), StringG5Type.INSTANCE).getSingleOverload();
		return (String) mm.invoke(obj, new Object[] { style }, p);
	}

}
