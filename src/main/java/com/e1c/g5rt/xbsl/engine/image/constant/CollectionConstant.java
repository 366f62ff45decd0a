/*
 * Holds a constant list whose type must have a readable-collection base, and lets callers iterate
 * its values.
 */
package com.e1c.g5rt.xbsl.engine.image.constant;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.collections.ReadableCollectionG5Type;
import com.google.common.base.Preconditions;

import java.util.Iterator;
import java.util.List;

/** Константный набор данных любой коллекции (массива или множества). */
final class CollectionConstant extends ConstantValue implements Iterable<Object> {

  CollectionConstant(List<Object> values, G5GenType type) {
    super(values, type);
    // Repeats the check in ConstantValue.create, so a direct call with a non-collection type also
    // throws IllegalArgumentException.
    Preconditions.checkArgument(type.getSpec().hasBaseWithSpec(ReadableCollectionG5Type.INSTANCE));
  }

  @SuppressWarnings("unchecked")
  @Override
  public Iterator<Object> iterator() {
    return (Iterator<Object>) values.iterator();
  }
}
