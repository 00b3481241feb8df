/*
 * Adds one hook for fragment parameters to the platform visitor, which by default defers to
 * visitElement, so subclasses override only what they handle.
 */
package com.intellij.thymeleaf.lang.psi;

import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ThymesVisitor extends PsiElementVisitor {

  public void visitTemplateFragmentParamName(@NotNull ThymesTemplateFragmentParamName o) {
    visitElement(o);
  }
}
