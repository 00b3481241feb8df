package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the expression language's elements: visitors of the language get the element's own visit.
 */
public class ELElementImpl extends ASTWrapperPsiElement {
  public ELElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ELElementVisitor) accept((ELElementVisitor)visitor);
    else visitor.visitElement(this);
  }

  public void accept(@NotNull ELElementVisitor visitor) {
    visitor.visitElement(this);
  }

  /** The expressions among the children, in order. */
  @NotNull
  public List<ELExpression> getELExpressionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ELExpression.class);
  }
}
