// Host stand-in: a member of a Java class (class, method, field).
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiMember extends PsiModifierListOwner {
  @Nullable
  PsiClass getContainingClass();
}
