/*
 * A template parameter name that is a PsiVariable rather than an expression.
 */
package com.intellij.thymeleaf.lang.psi;

import com.intellij.psi.PsiVariable;

public interface ThymesTemplateParamName extends PsiVariable {
}
