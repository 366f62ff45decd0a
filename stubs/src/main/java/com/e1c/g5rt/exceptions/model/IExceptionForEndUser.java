/* Small working replacement of the outside class com.e1c.g5rt.exceptions.model.IExceptionForEndUser, written from the engine's calls. */
package com.e1c.g5rt.exceptions.model;

/**
 * Marks an exception whose message is meant for the end user.
 */
public interface IExceptionForEndUser {
}
