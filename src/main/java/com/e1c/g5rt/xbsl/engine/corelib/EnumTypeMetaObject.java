/*
 * Declares the compile-time members of enum types. Items returns an array of the type variable
 * Enum, and ByName takes a Name string and returns Enum. The single static instance builds an
 * immutable list whose order EnumTypeMetaInvoker relies on for its dispatch indexes.
 */
package com.e1c.g5rt.xbsl.engine.corelib;

import com.e1c.g5rt.types.G5ParameterizedType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.G5TypeVariable;
import com.e1c.g5rt.types.base.EnumTypeG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.CompileMetaObjectBase;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.mogen.rtlib.CompileTimeMetaMethods;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class EnumTypeMetaObject extends CompileMetaObjectBase {

  /**
   * This is initialised before instance so that createMethods sees a non-null value during
   * construction.
   */
  public static final G5TypeSpec typeSpec = EnumTypeG5Type.INSTANCE;

  public static final EnumTypeMetaObject instance = new EnumTypeMetaObject();

  private final List<ICompileTimeMetaMethod> methods;

  private EnumTypeMetaObject() {
    methods = createMethods();
  }

  private static List<ICompileTimeMetaMethod> createMethods() {
    // Items uses the short meth overload with no parameter arrays. ByName uses the long overload,
    // whose arrays each hold exactly one entry for its single Name parameter, so adding a
    // parameter means growing every array together.
    return ImmutableList.<ICompileTimeMetaMethod>builderWithExpectedSize(2)
        .add(CompileTimeMetaMethods.meth(typeSpec,
            Term.term("Items", "Элементы"),
            null,
            ImmutableSet.of(
                G5ParameterizedType.parameterized(
                    ArrayG5Type.INSTANCE,
                    Arrays.asList(ImmutableSet.of(G5TypeVariable.typeVariable("Enum"))))),
            Collections.emptySet()
        ))
        .add(CompileTimeMetaMethods.meth(typeSpec,
            Term.term("ByName", "ПоИмени"),
            null,
            ImmutableSet.of(G5TypeVariable.typeVariable("Enum")),
            new Collection[]{G5TypeSet.typeSet(StringG5Type.INSTANCE)},
            new String[][]{{"Name", "Имя"}},
            new Object[]{null},
            new Set[]{Collections.emptySet()},
            Collections.emptySet())
        ).build();
  }

  /**
   * Returns the immutable list built once in the constructor.
   */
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
