// Host stand-in: the annotations of one run over a file, in the order they were made.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.AnnotationSession;
import org.jetbrains.annotations.NotNull;

import java.util.Iterator;

public class AnnotationHolderImpl extends AnnotationHolder implements Iterable<Annotation> {
  private final AnnotationSession mySession;

  public AnnotationHolderImpl(@NotNull AnnotationSession session) {
    mySession = session;
  }

  public boolean isEmpty() {
    return getAnnotations().isEmpty();
  }

  public int size() {
    return getAnnotations().size();
  }

  @NotNull
  @Override
  public Iterator<Annotation> iterator() {
    return getAnnotations().iterator();
  }
}
