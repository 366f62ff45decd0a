/*
 * Describes the members that enum values expose for compile-time checking: three methods and one
 * property, each named by an English and a Russian Term. A single eagerly built instance holds
 * immutable lists. EnumMetaInvoker reads these lists in order to build its runtime dispatch
 * tables, so list positions double as call indexes.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.base.EnumG5Type;
import com.e1c.g5rt.types.base.EnumTypeG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.PresentableG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaProperty;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaProperty;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class EnumMetaObject extends CompileMetaObjectBase {

  /**
   * This must be declared before instance because static fields initialise top to bottom. The
   * constructor's createMethods and createProperties read typeSpec, which would otherwise still be
   * null.
   */
  public static final G5TypeSpec typeSpec = EnumG5Type.INSTANCE;

  public static final EnumMetaObject instance = new EnumMetaObject();

  private final List<ICompileTimeMetaMethod> methods;

  private final List<ICompileTimeMetaProperty> properties;

  private EnumMetaObject() {
    methods = createMethods();
    properties = createProperties();
  }

  private static List<ICompileTimeMetaMethod> createMethods() {
    // The order is GetType, Presentation, ToString. EnumMetaInvoker.callMethodN switches on these
    // positions, so inserting or reordering entries here changes which operation each index runs.
    // GetType's result type is EnumType specialised to Enum.
    return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(3)
        .add(CompileTimeMetaMethods.meth(typeSpec,
            Term.term("GetType", "ПолучитьТип"),
            ObjectG5Type.INSTANCE,
            G5TypeSet.typeSet(
                EnumTypeG5Type.INSTANCE.specialize(
                    G5TypeSet.typeSet(EnumG5Type.INSTANCE))),
            Collections.emptySet()))
        .add(CompileTimeMetaMethods.meth(typeSpec,
            Term.term("Presentation", "Представление"),
            PresentableG5Type.INSTANCE,
            G5TypeSet.typeSet(StringG5Type.INSTANCE),
            Collections.emptySet()))
        .add(CompileTimeMetaMethods.meth(typeSpec,
            Term.term("ToString", "ВСтроку"),
            ObjectG5Type.INSTANCE,
            G5TypeSet.typeSet(StringG5Type.INSTANCE),
            Collections.emptySet()))
        .build();
  }

  public List<? extends ICompileTimeMetaMethod> getMethods() {
    return methods;
  }

  private static List<ICompileTimeMetaProperty> createProperties() {
    // Ordinal is the only property, at index 0 and typed Number, which matches case 0 of
    // EnumMetaInvoker.getPropertyN.
    return ImmutableList.<ICompileTimeMetaProperty>builderWithExpectedSize(1)
        .add(CompileTimeMetaProperty.prop(typeSpec,
            Term.term("Ordinal", "Порядок"),
            null,
            G5TypeSet.typeSet(NumberG5Type.INSTANCE),
            false,
            Collections.emptySet()))
        .build();
  }

  public List<? extends ICompileTimeMetaProperty> getProperties() {
    return properties;
  }

  @Override
  public G5TypeSpec owner() {
    return typeSpec;
  }

  /**
   * Returns the same immutable list as getProperties, so callers cannot modify it.
   */
  @Override
  public Collection getPermanentMetaProperties() {
    return getProperties();
  }

  @Override
  public Collection getPermanentMetaMethods() {
    return getMethods();
  }

}
