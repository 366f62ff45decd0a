package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;

import java.math.BigDecimal;

/**
 * Operations behind the version type; parseVersion is the only entry point that creates a value from
 * text.
 */
public interface VersionOperations<TVersion> {
  TVersion parseVersion(String value);
  String getQualifier(TVersion context);
  /**
   * Components are returned as BigDecimal numbers, one per version component.
   */
  IG5ReadableArray<BigDecimal> getSegments(TVersion context);
  String toDisplayString(TVersion context);
  String toString(TVersion context);
}
