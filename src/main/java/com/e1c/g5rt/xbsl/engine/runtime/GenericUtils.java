package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.IG5TypeRef;
import com.e1c.g5rt.types.IGeneric;
import com.e1c.g5rt.xbsl.api.IMeta;

import java.util.Collection;

/**
 * Набор внутренних утилит для работы с генериками.
 *
 */
public final class GenericUtils {

  public static Collection resolve(@Nullable final IG5Type owner,
                                                      @Nullable final IGeneric generic,
                                                      final IMeta meta,
                                                      final Collection<? extends IG5TypeRef> types) {
    // With no owner, only the method's generic is applied; otherwise the owner's spec from meta is
    // used as well.
    return owner == null ? typesGC(generic, types) : resolve(owner, meta.owner(), generic, types);
  }

  /**
   * Оставить типы, если обобщение метода не задано, иначе разрешить их через него.
   *
   * @param generic Обобщенный метод.
   * @param types Разрешаемые типы.
   * @return Оставленные типы.
   */
  public static Collection typesGC(@Nullable final IGeneric generic,
                                                      final Collection<? extends IG5TypeRef> types)
  {
    // With a null generic the input collection is returned unchanged, not copied.
    return generic == null ? types : IGeneric.resolve(types, generic);
  }

  /**
   * Получить типы, которые задал пользователь.
   *
   * @param types Разрешаемые типы.
   * @return Введенные типы.
   */
  @SuppressWarnings("unchecked")
  public static Collection<IG5Type> typesUser(final Collection<? extends IG5TypeRef> types)
  {
    // Unchecked cast: the elements are assumed to be IG5Type already; a mere IG5TypeRef fails only
    // later, at use.
    return (Collection<IG5Type>) types;
  }

  /**
   * Получение типов с разрешением обобщений над классом владельца и над методом.
   *
   * @param owner Тип, на котором вызывается метод.
   * @param ownSpec Спецификация типа, на котором вызвали метод.
   * @param generic Обобщение над методом.
   * @param types Указатели на типы.
   * @return Разрешенные типы.
   */
  @SuppressWarnings("unchecked")
  public static Collection resolve(final IG5Type owner,
                                                      final G5TypeSpec ownSpec,
                                                      @Nullable final IGeneric generic,
                                                      final Collection<? extends IG5TypeRef> types)
  {
    // A G5TypeSet is returned as is, with no generic resolution on either the owner or the method.
    if (types instanceof G5TypeSet)
      return (G5TypeSet) types;
    // The empty case returns the shared empty set before any generic lookup on the owner.
    if (types.isEmpty())
      return G5TypeSet.emptyTypeSet();
    if (ownSpec instanceof G5GenTypeSpec) {
      // Owner generics are resolved only when the owner's spec is generic; otherwise this step is
      // skipped.
      final G5GenType genOwner = owner.getGenericBase((G5GenTypeSpec) ownSpec);
      return generic != null ?
             IGeneric.resolve(types, genOwner, generic) :
             IGeneric.resolve(types, genOwner);
    }
    // With neither owner nor method generics, the input collection is returned unchanged.
    return generic != null ?
           IGeneric.resolve(types, generic) :
           types;
  }
}
