// Host stand-in: the modifiers and annotations of a Java declaration.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiModifierList extends PsiElement {
  boolean hasModifierProperty(@NotNull String name);

  @NotNull
  PsiAnnotation[] getAnnotations();

  /** Whether the modifier is written in the source (compiled code writes all it has). */
  default boolean hasExplicitModifier(@NotNull String name) {
    return hasModifierProperty(name);
  }

  default PsiElement add(@NotNull PsiElement element) throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("Cannot add to " + this);
  }

  default PsiElement addBefore(@NotNull PsiElement element, @Nullable PsiElement anchor) throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("Cannot add to " + this);
  }

  @Nullable
  default PsiAnnotation findAnnotation(@NotNull String qualifiedName) {
    for (PsiAnnotation annotation : getAnnotations()) {
      if (qualifiedName.equals(annotation.getQualifiedName())) return annotation;
    }
    return null;
  }
}
