// Host stand-in: a Java declaration with modifiers.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiModifierListOwner extends PsiElement {
  @Nullable
  PsiModifierList getModifierList();

  default boolean hasModifierProperty(@NotNull String name) {
    PsiModifierList list = getModifierList();
    return list != null && list.hasModifierProperty(name);
  }
}
