/*
 * The element a fragment parameter's getVariableInitializer returns; it declares no members.
 */
package com.intellij.thymeleaf.lang.psi;

import com.intellij.psi.PsiElement;

public interface ThymesVariableInitializer extends PsiElement {
}
