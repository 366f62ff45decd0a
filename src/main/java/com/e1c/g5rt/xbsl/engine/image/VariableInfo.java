/*
 * Describes one variable: its qualified names, allowed types, a flags word and a storage slot. The
 * low bits of flags are single-bit flags read by the has* methods. Bits 8 to 11 hold an ordinal
 * into VisibilityScope.values().
 */
package com.e1c.g5rt.xbsl.engine.image;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.utils.common.G5Preconditions;

import java.io.Serializable;
import java.util.Collection;

public final class VariableInfo implements Serializable {

  private static final long serialVersionUID = 1L;
  public static final int FLAG_ONE = 0b00000001;
  public static final int FLAG_TWO = 0b00000010;
  public static final int FLAG_FOUR = 0b00000100;
  /**
   * Four bits above the low byte. For example, flags 0x0201 gives visibility ordinal 2, and
   * hasFlagOne() returns true.
   */
  public static final int VISIBILITY_MASK = 0b00001111_00000000;
  public static final int FLAG_EIGHT = 0b000001000;

  private final QNames names;

  private final int flags;
  
  private final int slot;
  
  private final G5TypeSet types;

  public VariableInfo(final QNames names, final Collection<IG5Type> types, final int flags, final int slot) {
    this.names = G5Preconditions.checkArgumentNotNull(names);
    this.types = G5TypeSet.typeSet(types);
    this.flags = flags;
    this.slot = slot;
  }

  public VariableInfo(final QNames names, final Collection<IG5Type> types, final int flags) {
    // Without a slot argument, the slot is -1.
    this(names, types, flags, -1);
  }

  public QNames getNames() {
    return names;
  }

  public G5TypeSet getTypes() {
    return types;
  }

  public int getFlags() {
    return flags;
  }

  public boolean hasFlagOne() {
    return (flags & FLAG_ONE) != 0;
  }

  public boolean hasFlagFour() {
    return (flags & FLAG_FOUR) != 0;
  }
  
  public boolean hasFlagTwo() {
    return (flags & FLAG_TWO) != 0;
  }
  
  public int getSlot() {
    return slot;
  }
  
  public VisibilityScope getVisibilityScope() {
    // An ordinal of VisibilityScope.values().length or more throws ArrayIndexOutOfBoundsException,
    // so these bits must hold a valid scope ordinal.
    final int ordinal = (flags & VariableInfo.VISIBILITY_MASK) >> 8;
    return VisibilityScope.values()[ordinal];
  }
  
  @Override
  public String toString() {
    return "VAR"+names.getFullNameInDefault();
  }
}
