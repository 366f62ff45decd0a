/*
 * Gives the scripting runtime its Boolean type's callable surface: script calls arrive as numbered
 * method or constructor requests, and each number is routed to one operation on the injected
 * BooleanOperations. The method and constructor lists are built once in the constructor from
 * BooleanMeta.instance and returned unchanged by every getter, while owner() ties the whole object
 * to BooleanMeta.booleanType.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;
import com.e1c.g5rt.xbsl.api.IMetaConstructor;
import com.e1c.g5rt.xbsl.api.IMetaMethod;
import com.e1c.g5rt.xbsl.api.MetaObjectBase;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaConstructorInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaMethodInvocationDemux;
import com.e1c.g5rt.xbsl.mogen.rtlib.IMetaPropertyInvocationDemux;

import java.util.Collection;
import java.util.List;

public final class BooleanMetaObject extends MetaObjectBase implements IMetaConstructorInvocationDemux, IMetaMethodInvocationDemux, IMetaPropertyInvocationDemux {

  private final List<IMetaMethod> methods;
  private final List<IMetaConstructor> constructors;
  private final BooleanOperations operations;

  public BooleanMetaObject(BooleanOperations booleanOperations) {
    this.operations = booleanOperations;
    // The method list is built once, starting at index 0, so the numbers callMethodN switches on
    // count from zero.
    methods = createMethodsList(0, BooleanMeta.instance.getMethods());
    constructors = createConstructorList(BooleanMeta.instance);
  }

  @Override
  public G5TypeSpec owner() {
    return BooleanMeta.booleanType;
  }

  public List<? extends IMetaMethod> getMethods() {
    return methods;
  }

  /**
   * The context arrives boxed and is handed on as it is. Method 0 formats it using the process,
   * and method 1 renders it without one.
   */
  public Object callMethodN(int methodNum, Object boxedContext, Object[] param, IBslProcess process) {
    Object context = boxedContext;
    switch (methodNum) {
    case 0: 
      return operations.format(context, process);
    case 1:
      return operations.toString(context);
    }
    // Any number outside 0 and 1 fails loudly, with the number itself as the message.
    throw new IllegalStateException(Integer.toString(methodNum));
  }

  @Override
  public void writeDebugString(Object value, IDebugStringBuilder stringBuilder, IBslProcess process) {
    operations.appendDebugString(value, stringBuilder);
  }

  @Override
  public boolean hasCustomDebugString() {
    // Returning true routes debug output through writeDebugString and the operations' own
    // appendDebugString.
    return true;
  }

  /**
   * The only constructor, number 0, treats its first argument as a String and parses it, so any
   * other argument type fails on the cast.
   */
  public Object create(IG5Type type, int ctorNum, Object[] param, IBslProcess process) {
    switch (ctorNum) {
    case 0:
      return operations.parse((String)param[0]);
    }
    throw new IllegalStateException(Integer.toString(ctorNum));
  }

  public List<? extends IMetaConstructor> getConstructors() {
    return constructors;
  }

  @Override
  public Collection getMetaConstructors() {
    return getConstructors();
  }

  @Override
  public Collection getPermanentMetaMethods() {
    return getMethods();
  }

}
