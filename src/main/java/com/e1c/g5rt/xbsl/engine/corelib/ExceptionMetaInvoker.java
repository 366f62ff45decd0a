/*
 * Dispatches calls on exception values to an ExceptionOperations instance, using the member lists
 * of ExceptionMetaObject2 so that the switch cases line up with the declared order. The Info and
 * ToString methods both produce a presentation and receive the process. The five properties are
 * read-only, and debug output is delegated to the runtime.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.IMetaProperty;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.MetaUtils;

import java.util.Collection;
import java.util.List;

public final class ExceptionMetaInvoker extends MetaObjectBase
    implements IMetaConstructorInvocationDemux,
    IMetaMethodInvocationDemux,
    IMetaPropertyInvocationDemux {

  private final List<IMetaMethod> methods;

  private final List<IMetaProperty> properties;

  private final ExceptionOperations runtime;

  public ExceptionMetaInvoker(final ExceptionOperations runtime) {
    this.runtime = runtime;
    this.methods = createMethodsList(0, ExceptionMetaObject2.instance.getMethods());
    this.properties = createPropertiesList(ExceptionMetaObject2.instance);
  }

  @Override
  public G5TypeSpec owner() {
    return ExceptionMetaObject2.typeSpec;
  }

  public List<? extends IMetaMethod> getMethods() {
    return methods;
  }

  // Indexes follow the order of the compile-time method list.
  @Override
  public Object callMethodN(final int idx, Object value, Object[] params, IBslProcess process) {
    switch (idx) {
      // Index 0 is Info and index 1 is ToString in ExceptionMetaObject2.
      case 0: return runtime.getPresentation(value, process);
      case 1: return runtime.getEnglishPresentation(value, process);
      default:
        throw new IllegalStateException(Integer.toString(idx));
    }
  }

  public List<? extends IMetaProperty> getProperties() {
    return properties;
  }

  // Indexes follow the order of the compile-time property list.
  @Override
  public Object getPropertyN(final int idx, Object value, IBslProcess process) {
    // The order matches createProperties: SuppressedExceptions, StackTrace, Id, Cause,
    // Description.
    switch (idx) {
      case 0: return runtime.getSuppressedExceptions(value);
      case 1: return runtime.getStackTrace(value);
      case 2: return runtime.getErrorId(value);
      // Cause is typed Exception or Undefined, so a null cause from the runtime is converted with
      // MetaUtils.nullToUndef instead of being returned as Java null.
      case 3: return MetaUtils.nullToUndef(runtime.getCause(value));
      case 4: return runtime.getRawMessage(value);
      default:
        throw new IllegalStateException(Integer.toString(idx));
    }
  }

  @Override
  public void setPropertyN(final int idx, Object value, Object propertyValue, IBslProcess process) {
    switch (idx) {
      // Every index throws, so none of the five properties can be assigned.
      default:
        throw new IllegalStateException(Integer.toString(idx));
    }
  }

  @Override
  public void writeDebugString(Object value, IDebugStringBuilder output, IBslProcess process) {
    runtime.appendTo(value, output);
  }

  /**
   * Works together with writeDebugString above, which hands the value and builder straight to
   * runtime.appendTo.
   */
  @Override
  public boolean hasCustomDebugString() {
    return true;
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
