/*
 * Holds a list of indexes, a list of annotation sets and one overall annotation set;
 * ObjectTypeImage keeps an array of these as its members.
 */
package com.e1c.g5rt.xbsl.engine.image;

import com.e1c.g5rt.types.vals.G5Annotation;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class AnnotatedIndexes
{
  private final List<Integer> indexes;
  private final List<Set<G5Annotation>> annotationSets;
  private final Set<G5Annotation> annotations;

  public AnnotatedIndexes(final List<Integer> indexes,
                          final List<Set<G5Annotation>> annotationSets,
                          final Set<G5Annotation> annotations) {
    this.indexes = indexes;
    this.annotationSets = annotationSets;
    // An empty set is swapped for the shared Collections.emptySet(), and a null set throws
    // NullPointerException because isEmpty is called on it.
    this.annotations = annotations.isEmpty() ? Collections.emptySet() : annotations;
  }

  public Set<G5Annotation> getAnnotations() { return annotations; }
  public List<Integer> getIndexes() { return indexes; }
  public List<Set<G5Annotation>> getAnnotationSets() { return annotationSets; }
}
