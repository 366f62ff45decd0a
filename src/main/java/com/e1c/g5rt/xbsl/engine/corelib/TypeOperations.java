package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;
import com.e1c.g5rt.types.collections.iface.IG5ReadableMap;
import com.e1c.g5rt.types.collections.iface.IG5ReadableSet;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.api.IDebugStringBuilder;
import com.e1c.g5rt.xbsl.engine.corelib.reflection.MetaPropertyBinding;

/**
 * Reflection operations on type values.
 */
public interface TypeOperations<TType> {
  IG5ReadableArray<IG5Type> getParentTypes(TType context);
  boolean isInstance(TType context, Object value);
  /**
   * Builds an instance of the context type from array elements or from named map values.
   */
  Object createFromArray(TType context, IG5ReadableArray<Object> array, IBslProcess process);
  Object createFromMap(TType context, IG5ReadableMap<String, Object> map, IBslProcess process);
  IG5ReadableSet<MetaPropertyBinding> getMembers(TType context, IBslProcess process);
  MetaPropertyBinding getMember(TType context, String name, IBslProcess process);
  String getDisplayString(TType context, IBslProcess process);
  String getPresentation(TType context, IBslProcess process);
  void appendDebugString(TType context, IDebugStringBuilder sb);
}
