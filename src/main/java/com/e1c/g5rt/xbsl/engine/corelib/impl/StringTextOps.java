/*
 * Groups the format, join and repeat helpers behind one singleton that reports
 * StringsSingletonType as its runtime type. StringTextOpsProvider reaches the package-private
 * methods through INSTANCE. Formatting is left to StringTemplate, and item conversion is left to
 * BslOperations.toString.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.iface.IG5Iterable;
import com.e1c.g5rt.types.vals.IG5TypeHolder;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.engine.corelib.StringsSingletonType;
import com.e1c.g5rt.xbsl.engine.runtime.BslOperations;
import com.e1c.g5rt.xbsl.engine.util.StringTemplate;
import com.google.common.base.Strings;

import java.util.List;

public final class StringTextOps implements IG5TypeHolder {

  public static final StringTextOps INSTANCE = new StringTextOps();

  private StringTextOps() {
  }

  @Override
  public IG5Type getG5Type() {
    return StringsSingletonType.INSTANCE;
  }

  String format(String template, List<Object> formatArgs, IBslProcess bslProcess) {
    return StringTemplate.format(template, formatArgs, bslProcess);
  }

  String join(IG5Iterable<Object> items, String delimiter, IBslProcess bslProcess) {
    StringBuilder builder = new StringBuilder();
    boolean first = true;
    for (Object s : items) {
      // A delimiter goes before every item except the first, even after an item converting to "".
      if (!first) {
        builder.append(delimiter);
      }
      first = false;
      // Each item is converted to text with the given process before it is appended.
      String asString = BslOperations.toString(bslProcess, s);
      builder.append(asString);
    }
    return builder.toString();
  }

  String repeat(String string, int times) {
    // Guava returns "" for zero times and throws IllegalArgumentException for a negative count,
    // and "ab" with 3 gives "ababab".
    return Strings.repeat(string, times);
  }
}
