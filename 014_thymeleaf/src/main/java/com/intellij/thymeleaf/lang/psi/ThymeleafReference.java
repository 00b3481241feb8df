package com.intellij.thymeleaf.lang.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;

/**
 * An element that is its own reference to the declarations its name resolves to.
 */
public interface ThymeleafReference extends PsiElement, PsiPolyVariantReference {
}
