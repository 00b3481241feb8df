package com.intellij.psi.jsp.el;

import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * Visits the elements of the expression language; each visit falls back to the one of the more general element.
 */
public class ELElementVisitor extends PsiElementVisitor {
  public void visitELExpressionHolder(@NotNull ELExpressionHolder holder) {
    visitElement(holder);
  }

  public void visitELExpression(@NotNull ELExpression expression) {
    visitElement(expression);
  }

  public void visitELVariable(@NotNull ELVariable variable) {
    visitELExpression(variable);
  }

  public void visitELLiteralExpression(@NotNull ELLiteralExpression expression) {
    visitELExpression(expression);
  }

  public void visitELFunctionCallExpression(@NotNull ELFunctionCallExpression expression) {
    visitELExpression(expression);
  }

  public void visitELMethodCallExpression(@NotNull ELMethodCallExpression expression) {
    visitELExpression(expression);
  }
}
