/*
 * Dispatches calls on enum types, rather than on enum values, to EnumOperations2. Its method list
 * is built from EnumTypeMetaObject, so index 0 is Items and index 1 is ByName.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;

import java.util.Collection;
import java.util.List;

public final class EnumTypeMetaInvoker extends MetaObjectBase
    implements IMetaConstructorInvocationDemux,
    IMetaMethodInvocationDemux,
    IMetaPropertyInvocationDemux {

  private final List<IMetaMethod> methods;

  private final EnumOperations2 runtime;

  public EnumTypeMetaInvoker(final EnumOperations2 runtime) {
    this.runtime = runtime;
    this.methods = createMethodsList(0, EnumTypeMetaObject.instance.getMethods());
  }

  @Override
  public G5TypeSpec owner() {
    return EnumTypeMetaObject.typeSpec;
  }

  public List<? extends IMetaMethod> getMethods() {
    return methods;
  }

  // Indexes follow the order of the compile-time method list.
  @Override
  public Object callMethodN(final int idx, Object value, Object[] params, IBslProcess process) {
    switch (idx) {
      // Items takes no arguments, so params is not read.
      case 0: return runtime.copyItems(value);
      // ByName declares one String parameter, so params[0] is cast directly. A non-String argument
      // would fail here with ClassCastException.
      case 1: return runtime.getItemByName(value, (String) params[0]);
      default:
        // Only two methods exist, so any other index throws.
        throw new IllegalStateException(Integer.toString(idx));
    }
  }

  @Override
  public Collection getPermanentMetaMethods() {
    return getMethods();
  }

}
