/*
 * Declares an extension point through which plugins supply variables and, optionally, methods for
 * the element being resolved. Every implementation must give variables, while methods default to
 * none.
 */
package com.intellij.thymeleaf.lang.support;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiVariable;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the variables and methods an expression can name without qualifier, for the element being resolved.
 */
public abstract class ThymeleafContextVariablesProvider {
  public static final ExtensionPointName<ThymeleafContextVariablesProvider> EP_NAME =
    ExtensionPointName.create("com.intellij.thymeleaf.contextVariablesProvider");

  @NotNull
  public abstract Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement contextElement);

  /**
   * Providers that add no methods need not override this, because the default is an immutable
   * empty list.
   */
  public Collection<PsiMethod> getContextMethods(@NotNull PsiElement contextElement) {
    return Collections.emptyList();
  }
}
