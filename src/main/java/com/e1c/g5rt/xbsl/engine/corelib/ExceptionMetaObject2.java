/*
 * Declares what exception values expose for compile-time checking: two methods, Info and ToString,
 * and five properties, each with an English and a Russian name. Cause and Description are also
 * public static constants, and the same objects are reused inside the property list. The singleton
 * instance is built once, with immutable lists that ExceptionMetaInvoker indexes by position.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.base.ExceptionG5Type;
import com.e1c.g5rt.types.base.ObjectG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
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

public final class ExceptionMetaObject2 extends CompileMetaObjectBase {

  public static final G5TypeSpec typeSpec = ExceptionG5Type.INSTANCE;

  /**
   * The type set allows Undefined as well as Exception, which is why ExceptionMetaInvoker maps a
   * null cause through nullToUndef.
   */
  public static final ICompileTimeMetaProperty causeProperty = CompileTimeMetaProperty.prop(typeSpec,
      Term.term("Cause", "Причина"),
      null,
      G5TypeSet.typeSet(ExceptionG5Type.INSTANCE, UndefinedG5Type.INSTANCE),
      false,
      Collections.emptySet());

  public static final ICompileTimeMetaProperty descriptionProperty = CompileTimeMetaProperty.prop(
      typeSpec,
      Term.term("Description", "Описание"),
      null,
      G5TypeSet.typeSet(StringG5Type.INSTANCE),
      false,
      Collections.emptySet()
  );

  /**
   * This must come after causeProperty and descriptionProperty because static fields initialise in
   * text order. If instance came first, createProperties would pass null to
   * ImmutableList.Builder.add, which throws NullPointerException.
   */
  public static final ExceptionMetaObject2 instance = new ExceptionMetaObject2();

  private final List<ICompileTimeMetaMethod> methods;

  private final List<ICompileTimeMetaProperty> properties;

  private ExceptionMetaObject2() {
    methods = createMethods();
    properties = createProperties();
  }

  private static List<ICompileTimeMetaMethod> createMethods() {
    // Info is index 0 and ToString is index 1 for ExceptionMetaInvoker.callMethodN, and neither
    // takes parameters.
    return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(2)
        .add(CompileTimeMetaMethods.meth(typeSpec,
            Term.term("Info", "Информация"),
            null,
            G5TypeSet.typeSet(StringG5Type.INSTANCE),
            Collections.emptySet()))
        .add(CompileTimeMetaMethods.meth(typeSpec,
            Term.term("ToString", "ВСтроку"),
            ObjectG5Type.INSTANCE,
            G5TypeSet.typeSet(StringG5Type.INSTANCE),
            Collections.emptySet()))
        .build();
  }

  /**
   * Exposes the list built in the constructor; because it is an ImmutableList, it rejects
   * modification.
   */
  public List<? extends ICompileTimeMetaMethod> getMethods() {
    return methods;
  }

  public List<? extends ICompileTimeMetaProperty> getProperties() {
    return properties;
  }

  private static List<ICompileTimeMetaProperty> createProperties() {
    // ExceptionMetaInvoker.getPropertyN reads these five entries, in this order, as indexes 0 to
    // 4, and getRawMessage serves Description at index 4. SuppressedExceptions is a readable array
    // specialised to Exception.
    return ImmutableList.<ICompileTimeMetaProperty>builderWithExpectedSize(5)
        .add(CompileTimeMetaProperty.prop(typeSpec,
            Term.term("SuppressedExceptions", "ПодавленныеИсключения"),
            null,
            G5TypeSet.typeSet(ReadableArrayG5Type.INSTANCE.specialize(
                G5TypeSet.typeSet(ExceptionG5Type.INSTANCE))),
            false,
            Collections.emptySet()))
        .add(CompileTimeMetaProperty.prop(typeSpec,
            Term.term("StackTrace", "ПоследовательностьВызовов"),
            null,
            G5TypeSet.typeSet(StringG5Type.INSTANCE),
            false,
            Collections.emptySet()))
        .add(CompileTimeMetaProperty.prop(typeSpec,
            Term.term("Id", "Ид"),
            null,
            G5TypeSet.typeSet(StringG5Type.INSTANCE),
            false,
            Collections.emptySet()))
        .add(causeProperty)
        .add(descriptionProperty)
        .build();
  }

  @Override
  public G5TypeSpec owner() {
    return typeSpec;
  }

  /**
   * Returns the same immutable list as getProperties.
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
