package com.intellij.thymeleaf.lang.support;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiVariable;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the declarations visible to a reference. Each method returns false to stop the walk.
 */
public abstract class ThymeleafElementProcessor {

  public abstract boolean processVariable(@NotNull PsiVariable variable, @NotNull PsiSubstitutor substitutor);

  public abstract boolean processMethod(@NotNull PsiMethod psiMethod, @NotNull PsiSubstitutor substitutor);

  public abstract boolean processPackage(@NotNull PsiPackage psiPackage);

  public abstract boolean processClass(@NotNull PsiClass psiClass);
}
