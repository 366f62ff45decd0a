/*
 * Dispatches script-level calls on enum values to an EnumOperations instance. The constructor
 * builds its runtime method and property lists from the shared EnumMetaObject descriptors.
 * callMethodN and getPropertyN map a position in those lists to one operation and pass the
 * receiver value through unchanged. Ordinal, the only property, can be read but not set.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.MetaUtils;

import java.util.Collection;
import java.util.List;

public final class EnumMetaInvoker extends MetaObjectBase
    implements IMetaConstructorInvocationDemux,
    IMetaMethodInvocationDemux,
    IMetaPropertyInvocationDemux {

  private final List<IMetaMethod> methods;

  private final List<IMetaProperty> properties;

  /**
   * Every dispatched call goes to this object, which is stored as given in a final field.
   */
  private final EnumOperations runtime;

  public EnumMetaInvoker(final EnumOperations runtime) {
    this.runtime = runtime;
    this.methods = createMethodsList(0, EnumMetaObject.instance.getMethods());
    this.properties = createPropertiesList(EnumMetaObject.instance);
  }

  @Override
  public G5TypeSpec owner() {
    return EnumMetaObject.typeSpec;
  }

  public List<? extends IMetaMethod> getMethods() {
    return methods;
  }

  // Indexes follow the order of the compile-time method list.
  @Override
  public Object callMethodN(final int idx, Object value, Object[] params, IBslProcess process) {
    // Position 0 is GetType, 1 is Presentation and 2 is ToString in EnumMetaObject. Only
    // Presentation also receives the process, and params is not read because none of the three
    // declares arguments.
    switch (idx) {
      case 0: return runtime.getType(value);
      case 1: return runtime.presentationOf(value, process);
      case 2: return runtime.toString(value);
      default:
        // Any index past 2 has no operation and fails with the index as the message.
        throw new IllegalStateException(Integer.toString(idx));
    }
  }

  public List<? extends IMetaProperty> getProperties() {
    return properties;
  }

  @Override
  public Object getPropertyN(final int idx, Object value, IBslProcess process) {
    switch (idx) {
      // Index 0 is Ordinal, which is declared as Number, so the runtime's ordinal is passed
      // through MetaUtils.asNum before it is returned.
      case 0: return MetaUtils.asNum(runtime.ordinalOf(value));
      default:
        throw new IllegalStateException(Integer.toString(idx));
    }
  }

  @Override
  public void setPropertyN(final int idx, Object value, Object propertyValue, IBslProcess process) {
    switch (idx) {
      // There is no case, so every index throws and no enum property can be assigned.
      default:
        throw new IllegalStateException(Integer.toString(idx));
    }
  }

  @Override
  public Collection getPermanentMetaProperties() {
    return getProperties();
  }

  @Override
  public Collection getPermanentMetaMethods() {
    return getMethods();
  }

}
