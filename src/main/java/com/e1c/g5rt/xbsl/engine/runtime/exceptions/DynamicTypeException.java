/*
 * Runtime execution error raised for a type problem found dynamically.
 */
package com.e1c.g5rt.xbsl.engine.runtime.exceptions;

import com.e1c.g5rt.xbsl.api.exceptions.DynamicExecutionException;

public class DynamicTypeException extends DynamicExecutionException {

	public DynamicTypeException(String message) {
		super(message);
	}
}
