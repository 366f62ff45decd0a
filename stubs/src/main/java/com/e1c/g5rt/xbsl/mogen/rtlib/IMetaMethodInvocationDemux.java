/* Small working replacement of the outside class com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux, written from the engine's calls. */
package com.e1c.g5rt.xbsl.mogen.rtlib;

import com.e1c.g5rt.xbsl.api.IBslProcess;

/**
 * Runtime meta object that invokes its methods by their number: the position in the compile-time method list,
 * static methods numbered after the instance ones.
 */
public interface IMetaMethodInvocationDemux {
    Object callMethodN(int methodNumber, Object receiver, Object[] args, IBslProcess process);
}
