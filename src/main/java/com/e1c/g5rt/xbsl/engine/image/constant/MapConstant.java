package com.e1c.g5rt.xbsl.engine.image.constant;

import com.e1c.g5rt.types.G5GenType;

import java.util.List;

/** Константный набор данных для структуры (ключ-значение). */
final class MapConstant extends ConstantValue {
  
  /**
   * Keys and values are held in one flat list; the type is not checked here, unlike in
   * CollectionConstant.
   */
  MapConstant(List<Object> values, G5GenType type) {
    super(values, type);
  }
}
