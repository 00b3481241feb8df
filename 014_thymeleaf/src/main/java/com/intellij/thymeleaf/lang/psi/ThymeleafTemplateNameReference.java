package com.intellij.thymeleaf.lang.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

/**
 * An element that is its own reference to a template file.
 */
public interface ThymeleafTemplateNameReference extends PsiElement, PsiReference {
}
