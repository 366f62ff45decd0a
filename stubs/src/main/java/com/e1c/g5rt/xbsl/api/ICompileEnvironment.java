/* Small working replacement of the outside class com.e1c.g5rt.xbsl.api.ICompileEnvironment, written from the engine's calls. */
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutProvider;

/**
 * What compiling needs from the host: the meta objects of types and the structure layouts.
 */
public interface ICompileEnvironment extends IStructureLayoutProvider {

    ICompileTimeMetaObject getMetaObject(G5TypeSpec spec);
}
