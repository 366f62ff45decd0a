/* Small working replacement of the outside class com.e1c.g5rt.types.utils.IHaveVisibilityScope, written from the engine's calls. */
package com.e1c.g5rt.types.utils;

/**
 * Something declared with a visibility scope.
 */
public interface IHaveVisibilityScope {

    VisibilityScope getVisibilityScope();
}
