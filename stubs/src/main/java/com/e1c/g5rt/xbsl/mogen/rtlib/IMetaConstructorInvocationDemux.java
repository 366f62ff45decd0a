/* Small working replacement of the outside class com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux, written from the engine's calls. */
package com.e1c.g5rt.xbsl.mogen.rtlib;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;

/**
 * Runtime meta object that creates instances by the position of the constructor in the compile-time list.
 */
public interface IMetaConstructorInvocationDemux {
    /** Creates an instance of {@code type} (the requested, possibly specialised type). */
    Object create(IG5Type type, int constructorNumber, Object[] args, IBslProcess process);
}
