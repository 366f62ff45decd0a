/*
 * Parsing, process-aware formatting, plain text conversion and debug-string output for whatever
 * boolean representation an implementation picks as TBoolean.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;

public interface BooleanOperations<TBoolean>
{
	TBoolean parse(String string);

	String format(TBoolean boolean1, IBslProcess process);

	String toString(TBoolean boolean1);

	void appendDebugString(TBoolean boolean1, IDebugStringBuilder builder);
}
