/*
 * Supplies a template with the variables that Java code defines by calling setVariable on the
 * abstract context class. Finding those calls and turning them into variables is left to the
 * shared utility, which is given the class constant and this method name.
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
 * Variables Java code puts into a template context with AbstractContext.setVariable(name, value).
 */
public class ThymeleafContextInitVariablesProvider extends ThymeleafContextVariablesProvider {
  /**
   * The utility matches calls by this name together with the class constant, so both must name the
   * Java API being tracked.
   */
  @NonNls public static final String SET_VARIABLE_METHOD_NAME = "setVariable";

  @NotNull
  @Override
  public Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement contextElement) {
    return ThymeleafCommonUtil.getMethodCallVariables(contextElement, ThymeleafCommonConstants.ABSTRACT_CONTEXT_CLASS, SET_VARIABLE_METHOD_NAME);
  }
}
