/*
 * Builds illegal-argument exceptions when a script calls one of its four constructors. The
 * constructor list comes from IllegalArgumentExceptionMetaData.INSTANCE, and create maps each
 * constructor number to one call on the injected factory.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.BslException;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;

import java.util.Collection;
import java.util.List;

public final class IllegalArgumentExceptionMetaObject extends MetaObjectBase implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux {

  private final List<IMetaConstructor> constructors;
  private final IllegalArgumentExceptionFactory operations;

  public IllegalArgumentExceptionMetaObject(IllegalArgumentExceptionFactory operations) {
    this.operations = operations;
    // The constructor list is taken from the compile-time metadata, so its numbering matches that
    // list's order.
    constructors = createConstructorList(IllegalArgumentExceptionMetaData.INSTANCE);
  }

  @Override
  public G5TypeSpec owner() {
    return IllegalArgumentExceptionMetaData.typeSpec;
  }

  /**
   * The arguments are cast by position. For example, ctorNum 3 reads param[0] as the String
   * message and param[1] as the BslException cause, matching the fourth signature in the metadata.
   */
  public Object create(IG5Type type, int ctorNum, Object[] param, IBslProcess process) {
    switch (ctorNum) {
    case 0:
      return operations.create();
    case 1:
      return operations.createWithMessage((String)param[0]);
    case 2:
      return operations.createWithCause((BslException)param[0]);
    case 3:
      return operations.createWithMessageAndCause((String)param[0], (BslException)param[1]);
    }
    // A number beyond 3 fails with the number as its message.
    throw new IllegalStateException(Integer.toString(ctorNum));
  }

  public List<? extends IMetaConstructor> getConstructors() {
    return constructors;
  }

  @Override
  public Collection getMetaConstructors() {
    return getConstructors();
  }

}
