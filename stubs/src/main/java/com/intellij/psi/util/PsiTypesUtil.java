// Host stand-in: Java type helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.impl.source.PsiImmediateClassType;
import org.jetbrains.annotations.NotNull;

public class PsiTypesUtil {
  @NotNull
  public static PsiClassType getClassType(@NotNull PsiClass aClass) {
    return new PsiImmediateClassType(aClass, PsiSubstitutor.EMPTY);
  }
}
