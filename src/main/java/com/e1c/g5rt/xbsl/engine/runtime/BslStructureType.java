/*
 * A structural object type: it passes name, qualified names, visibility and description unchanged
 * to BslObjectType and implements IG5StructuralType.
 */
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.xbsl.api.BslObjectType;

public class BslStructureType extends BslObjectType implements IG5StructuralType {

  public BslStructureType(final String name, final QNames qNames, final VisibilityScope visibility, final String description) {
    super(
      name,
      qNames,
      visibility,
      description);
  }
}
