/*
 * A BSL exception meant for end users that carries an exception object type and a map of named
 * properties. The same type object is returned as both its G5 type and its BSL object type.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.exceptions.model.IExceptionForEndUser;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.BslException;
import com.e1c.g5rt.xbsl.api.BslObjectType;

import java.util.Collections;
import java.util.Map;

public final class EndUserBslException extends BslException
        implements IExceptionForEndUser, BslPropertyObject {

    private final ExceptionObjectType exceptionType;
    private final Map<String, Object> properties;

    public EndUserBslException(
            String message,
            BslException cause,
            ExceptionObjectType exceptionType,
            Map<String, Object> properties) {
        super(message, cause);
        this.exceptionType = exceptionType;
        // The map is stored as given, so later changes the caller makes to it are visible here.
        this.properties = properties;
    }

    public EndUserBslException(
            String message,
            BslException cause,
            String nativeStackTrace,
            ExceptionObjectType exceptionType,
            Map<String, Object> properties) {
        super(message, cause, nativeStackTrace);
        this.exceptionType = exceptionType;
        this.properties = properties;
    }

    public ExceptionObjectType getExceptionType() {
        return this.exceptionType;
    }

    @Override
    public Object getProperty(String name) {
        // A missing name and a name mapped to null both throw IllegalArgumentException.
        var result = properties.get(name);
        if (result == null) {
            throw new IllegalArgumentException();
        }
        return result;
    }

    @Override
    public void setProperty(String name, Object value) {

        if (properties.put(name, value) == null) {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public Map<String, Object> getProperties() {
        // A read-only view of the live map, so later changes still show through it.
        return Collections.unmodifiableMap(properties);
    }

    @Override
    public IG5Type getG5Type() {
        return getExceptionType();
    }

    @Override
    public BslObjectType getObjectType() {
        return getExceptionType();
    }
}
