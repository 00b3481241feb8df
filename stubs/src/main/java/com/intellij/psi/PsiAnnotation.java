// Host stand-in: a Java annotation.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiAnnotation extends PsiElement {
  PsiAnnotation[] EMPTY_ARRAY = new PsiAnnotation[0];

  @Nullable
  String getQualifiedName();

  /** The annotation's own class, to follow the annotations it carries. */
  @Nullable
  default PsiClass resolveAnnotationType() {
    return null;
  }
}
