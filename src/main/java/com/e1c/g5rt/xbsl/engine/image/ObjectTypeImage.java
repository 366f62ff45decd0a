/*
 * Describes one object type produced by compilation: its name, the runtime BslObjectType it stands
 * for, its field descriptors, its members as AnnotatedIndexes, and the type's own annotations.
 * FieldDescriptor records each field's name, allowed types, mutability, optional default value and
 * annotations. Fields and members are read through count and index getters. Empty member arrays
 * and empty annotation sets are replaced with shared empty instances.
 */
package com.e1c.g5rt.xbsl.engine.image;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.e1c.g5rt.xbsl.api.BslObjectType;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

/**
 * Образ encoded типа результа компиляции.
 * 
 */
public final class ObjectTypeImage<TType extends BslObjectType> implements Serializable {

  public static final class FieldDescriptor implements Serializable {

    private final String name;

    private final G5TypeSet types;

    private final Object defaultValue;

    private final boolean mutable;
    
    private final Set<G5Annotation> annotations;

    public FieldDescriptor(final String name, final G5TypeSet types, final boolean mutable, @Nullable final Object defaultValue,
                           final Set<G5Annotation> annotations) {
      // The name must be non-empty, and types and annotations must be non-null; defaultValue alone
      // may be null.
      G5Preconditions.checkIsNotNullOrEmpty(name);
      G5Preconditions.checkArgumentNotNull(types);
      G5Preconditions.checkArgumentNotNull(annotations);
      this.name = name;
      // The stored types are the result of G5TypeSet.typeSet, not necessarily the instance the
      // caller passed.
      this.types = G5TypeSet.typeSet(types);
      this.mutable = mutable;
      this.defaultValue = defaultValue;
      this.annotations = annotations;
    }

    public String getName() {
      return name;
    }

    public G5TypeSet getTypes() {
      return types;
    }

    public boolean isMutable() {
      return mutable;
    }

    @Nullable
    public Object getDefaultValue() {
      return defaultValue;
    }

    public Set<G5Annotation> getAnnotations() {
      return annotations;
    }
  }

  private static final AnnotatedIndexes[] NO_MEMBERS = new AnnotatedIndexes[0];

  private final String name;

  private final TType objectType;

  private final FieldDescriptor[] fields;

  private final AnnotatedIndexes[] members;
  
  private final Set<G5Annotation> annotations;

  public ObjectTypeImage(final String name,
                         final TType interpreterObjectType,
                         final FieldDescriptor[] fields,
                         final AnnotatedIndexes[] members,
                         final Set<G5Annotation> annotations)
  {
    // annotations must be non-null too, since isEmpty is called on it below.
    G5Preconditions.checkArgumentNotNull(name);
    G5Preconditions.checkArgumentNotNull(interpreterObjectType);
    G5Preconditions.checkArgumentNotNull(fields);
    G5Preconditions.checkArgumentNotNull(members);
    this.name = name;
    this.objectType = interpreterObjectType;
    // fields is kept as given even when empty, unlike members and annotations.
    this.fields = fields;
    this.members = members.length == 0 ? NO_MEMBERS : members;
    this.annotations = annotations.isEmpty() ? Collections.emptySet() : annotations;
  }

  public String getName() {
    return name;
  }

  public TType getObjectType() {
    return objectType;
  }

  public int getFieldCount() {
    return fields.length;
  }

  public FieldDescriptor getField(final int i) {
    return fields[i];
  }

  public int getMemberCount() {
    return members.length;
  }

  public Set<G5Annotation> getAnnotations() {
    return annotations;
  }

  public AnnotatedIndexes getMember(final int i) {
    return members[i];
  }
}
