/*
 * Supplies StringTextOps.INSTANCE as the text-operations object and forwards each call to it. The
 * only added step is shaping the format arguments into a list.
 */
package com.e1c.g5rt.xbsl.engine.corelib.impl;

import com.e1c.g5rt.types.collections.iface.IG5Iterable;
import com.e1c.g5rt.types.collections.iface.IG5ReadableArray;
import com.e1c.g5rt.xbsl.api.IBslProcess;
import com.e1c.g5rt.xbsl.engine.corelib.StringBuilderOperations;

import java.util.Collections;
import java.util.List;

public final class StringTextOpsProvider implements StringBuilderOperations<StringTextOps> {

  @Override
  public StringTextOps getTextOps() {
    return StringTextOps.INSTANCE;
  }

  @Override
  public String formatValues(
      StringTextOps textOps,
      String template,
      Object formatArgs,
      IBslProcess bslProcess
  ) {
    // A readable array passes its elements as separate arguments. Any other value, null included,
    // becomes a one-element list, so a single value can be given without wrapping.
    List<Object> objects = (formatArgs instanceof IG5ReadableArray)
        ? ((IG5ReadableArray<Object>) formatArgs).asCollection()
        : Collections.singletonList(formatArgs);
    return textOps.format(template, objects, bslProcess);
  }

  /* such items joins everything it can; we don't preserve any types */
  @Override
  public String joinItems(
      StringTextOps textOps,
      IG5Iterable<Object> items,
      String divider,
      IBslProcess bslProcess
  ) {
    return textOps.join(items, divider, bslProcess);
  }

  @Override
  public String repeatText(StringTextOps textOps, String string, int count) {
    return textOps.repeat(string, count);
  }
}
