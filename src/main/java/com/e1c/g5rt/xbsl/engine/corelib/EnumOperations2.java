/*
 * Reads enum items for a type, either as a copied array or one item by name.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.collections.iface.IG5Array;
import com.e1c.g5rt.types.vals.IG5EnumItem;

public interface EnumOperations2<TEnumType> {
  IG5Array copyItems(TEnumType context);
  IG5EnumItem getItemByName(TEnumType context, String name);
}
