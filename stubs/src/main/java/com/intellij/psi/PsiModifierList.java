// Host stand-in: the modifiers and annotations of a Java declaration.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiModifierList extends PsiElement {
  boolean hasModifierProperty(@NotNull String name);

  @NotNull
  PsiAnnotation[] getAnnotations();

  @Nullable
  default PsiAnnotation findAnnotation(@NotNull String qualifiedName) {
    for (PsiAnnotation annotation : getAnnotations()) {
      if (qualifiedName.equals(annotation.getQualifiedName())) return annotation;
    }
    return null;
  }
}
