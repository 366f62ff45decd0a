/*
 * Reflection over types: base types, assignability checks, instantiation, property lookup, and
 * names and signatures. Instantiation comes in two forms, one from an ordered array of arguments
 * and one from a map of named values. Properties are returned as MetaPropertyBinding items, either
 * as a whole set or one by name.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;
import com.e1c.g5rt.types.collections.iface.IG5ReadableMap;
import com.e1c.g5rt.types.collections.iface.IG5ReadableSet;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;
import com.e1c.g5rt.xbsl.engine.corelib.reflection.MetaPropertyBinding;

public interface TypeOperations<TType> {
  IG5ReadableArray<IG5Type> getBaseTypesArray(TType context);
  boolean isAssignable(TType context, Object value);
  /**
   * Arguments are passed by position, in array order.
   */
  Object instantiate(TType context, IG5ReadableArray<Object> array, IBslProcess process);
  /**
   * Arguments are passed by name, as map keys.
   */
  Object instantiateWithMap(TType context, IG5ReadableMap<String, Object> map, IBslProcess process);
  IG5ReadableSet<MetaPropertyBinding> getProperties(TType context, IBslProcess process);
  MetaPropertyBinding getPropertyByName(TType context, String name, IBslProcess process);
  String getTypeName(TType context, IBslProcess process);
  String getTypeSignature(TType context, IBslProcess process);
  /**
   * Writes the signature into the builder rather than returning it, unlike getTypeSignature.
   */
  void appendSignature(TType context, IDebugStringBuilder sb);
}
