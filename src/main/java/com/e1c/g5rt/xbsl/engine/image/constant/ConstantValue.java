/*
 * Base for constant collection and map values. create picks the subclass from the type, and
 * equality compares the type and the values.
 */
package com.e1c.g5rt.xbsl.engine.image.constant;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.collections.ReadableCollectionG5Type;
import com.e1c.g5rt.types.collections.ReadableMapG5Type;
import com.e1c.g5rt.utils.common.collections.G5Lists;
import com.google.common.base.Preconditions;

import java.util.List;

import java8.util.Objects;

/**
 * Константный набор данных коллекции или отображения.
 * 
 *
 */
public abstract class ConstantValue {
  
  public final List<?> values;
  public final G5GenType type;
  
  /**
   * A readable-map base is tested first and gives a MapConstant. Otherwise the type must have a
   * readable-collection base, or checkArgument throws IllegalArgumentException.
   */
  public static ConstantValue create(List<Object> values, G5GenType type) {
    if(type.getSpec().hasBaseWithSpec(ReadableMapG5Type.INSTANCE))
      return new MapConstant(values, type);
    Preconditions.checkArgument(type.getSpec().hasBaseWithSpec(ReadableCollectionG5Type.INSTANCE));
    return new CollectionConstant(values, type);
  }
  
  protected ConstantValue(List<Object> values, G5GenType type) {
    this.values = G5Lists.compact(values);
    this.type = type;
  }
  
  @Override
  public boolean equals(Object obj) {
    if(this == obj)
      return true;
    if(!(obj instanceof ConstantValue))
      return false;
    final ConstantValue other = (ConstantValue) obj;
    // Equality ignores the subclass: any two instances with equal type and values are equal, and
    // hashCode hashes the same two fields to stay consistent.
    return type.equals(other.type) && values.equals(other.values);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, values);
  }
}
