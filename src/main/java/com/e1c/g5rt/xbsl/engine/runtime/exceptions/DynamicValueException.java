/*
 * Runtime execution error raised for a value problem found dynamically.
 */
package com.e1c.g5rt.xbsl.engine.runtime.exceptions;

import com.e1c.g5rt.xbsl.api.exceptions.DynamicExecutionException;

public class DynamicValueException extends DynamicExecutionException {

	public DynamicValueException(String message) {
		super(message);
	}
}
