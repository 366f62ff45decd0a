/* Small working replacement of the outside class com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux, written from the engine's calls. */
package com.e1c.g5rt.xbsl.mogen.rtlib;

import com.e1c.g5rt.xbsl.api.IBslProcess;

/**
 * Runtime meta object that reads and writes its properties by their position in the compile-time property list.
 */
public interface IMetaPropertyInvocationDemux {
    Object getPropertyN(int propertyNumber, Object receiver, IBslProcess process);

    void setPropertyN(int propertyNumber, Object receiver, Object value, IBslProcess process);
}
