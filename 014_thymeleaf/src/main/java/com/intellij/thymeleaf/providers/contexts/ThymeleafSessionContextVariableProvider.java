/*
 * Supplies a template with the variables that Java code stores by calling setAttribute on the HTTP
 * session class. Finding those calls and building the variables is left to the shared utility,
 * which is given the session class constant and this method name.
 */
package com.intellij.thymeleaf.providers.contexts;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiVariable;
import com.intellij.thymeleaf.constants.ThymeleafCommonConstants;
import com.intellij.thymeleaf.lang.support.ThymeleafContextVariablesProvider;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafCommonUtil;

import java.util.Collection;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Variables Java code puts into the HTTP session with HttpSession.setAttribute(name, value).
 */
public class ThymeleafSessionContextVariableProvider extends ThymeleafContextVariablesProvider {
  /**
   * The utility matches calls by this name together with the session class constant.
   */
  @NonNls public static final String SET_ATTRIBUTE_METHOD_NAME = "setAttribute";

  @NotNull
  @Override
  public Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement contextElement) {
    return ThymeleafCommonUtil.getMethodCallVariables(contextElement, ThymeleafCommonConstants.HTTP_SESSION_CLASS, SET_ATTRIBUTE_METHOD_NAME);
  }
}
