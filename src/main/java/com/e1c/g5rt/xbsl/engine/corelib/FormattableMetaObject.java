/*
 * Declares the one compile-time member of formattable values: a Presentation method that takes a
 * Format string and returns a string. The descriptor is a public static constant and is reused as
 * the only entry of the singleton's immutable method list.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.base.FormattableG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class FormattableMetaObject extends CompileMetaObjectBase {

  public static final G5TypeSpec typeSpec = FormattableG5Type.INSTANCE;

  /**
   * Uses the long meth overload, in which each parallel array has one entry for the single Format
   * parameter, with null in the Object array alongside it.
   */
  public static final ICompileTimeMetaMethod presentationMethod = CompileTimeMetaMethods.meth(typeSpec,
      Term.term("Presentation", "Представление"),
      null,
      G5TypeSet.typeSet(StringG5Type.INSTANCE),
      new Collection[]{G5TypeSet.typeSet(StringG5Type.INSTANCE)},
      new String[][]{{"Format", "Формат"}},
      new Object[]{null},
      new Set[]{Collections.emptySet()},
      Collections.emptySet()
  );

  /**
   * This must follow typeSpec and presentationMethod because static initialisers run in text
   * order. Otherwise createMethods would add null, which ImmutableList.Builder rejects.
   */
  public static final FormattableMetaObject instance = new FormattableMetaObject();

  private final List<ICompileTimeMetaMethod> methods;

  private FormattableMetaObject() {
    methods = createMethods();
  }

  private static List<ICompileTimeMetaMethod> createMethods() {
    return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(1)
        .add(presentationMethod)
        .build();
  }

  public List<? extends ICompileTimeMetaMethod> getMethods() {
    return methods;
  }

  @Override
  public G5TypeSpec owner() {
    return typeSpec;
  }

  @Override
  public Collection getPermanentMetaMethods() {
    return getMethods();
  }
}
