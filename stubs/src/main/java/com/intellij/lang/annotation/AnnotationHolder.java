// Host stand-in: takes the annotations an annotator makes; this one keeps them in a list.
package com.intellij.lang.annotation;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class AnnotationHolder {
  private final List<Annotation> myAnnotations = new ArrayList<>();
  private final AnnotationSession mySession;

  /**
   * Leaves the session null, unlike the platform, whose holder always has a current annotation
   * session.
   */
  public AnnotationHolder() {
    this(null);
  }

  /** A holder for one run over the session's file. */
  public AnnotationHolder(@Nullable AnnotationSession session) {
    mySession = session;
  }

  /** The run the annotations are made in; null outside one. */
  @Nullable
  public AnnotationSession getCurrentAnnotationSession() {
    return mySession;
  }

  @NotNull
  public Annotation createErrorAnnotation(@NotNull PsiElement element, @Nullable String message) {
    return createErrorAnnotation(element.getTextRange(), message);
  }

  @NotNull
  public Annotation createErrorAnnotation(@NotNull TextRange range, @Nullable String message) {
    return add(new Annotation(range, HighlightSeverity.ERROR, message));
  }

  @NotNull
  public Annotation createWarningAnnotation(@NotNull PsiElement element, @Nullable String message) {
    return createWarningAnnotation(element.getTextRange(), message);
  }

  @NotNull
  public Annotation createWarningAnnotation(@NotNull TextRange range, @Nullable String message) {
    return add(new Annotation(range, HighlightSeverity.WARNING, message));
  }

  @NotNull
  public Annotation createInfoAnnotation(@NotNull PsiElement element, @Nullable String message) {
    return add(new Annotation(element.getTextRange(), HighlightSeverity.INFORMATION, message));
  }

  private Annotation add(Annotation annotation) {
    myAnnotations.add(annotation);
    return annotation;
  }

  @NotNull
  public List<Annotation> getAnnotations() {
    return myAnnotations;
  }
}
