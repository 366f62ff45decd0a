/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.IBslModuleType, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.types.IG5Type;

/**
 * A type declared in a script module.
 */
public interface IBslModuleType extends IG5Type {
}
