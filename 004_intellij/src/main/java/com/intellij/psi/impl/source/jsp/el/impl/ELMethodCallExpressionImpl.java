/*
 * Exposes the callee and arguments of a call node. ELParser.parsePostfix builds that node around a
 * variable or select followed by a parameter list. Qualifier, method and name lookups go through
 * ELParserUtil.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.jsp.el.ELParserUtil;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELMethodCallExpression;
import com.intellij.psi.jsp.el.ELParameterList;
import com.intellij.psi.jsp.el.ELVariable;

import org.jetbrains.annotations.NotNull;

/**
 * m(...) or a.m(...): what names the method, and the arguments.
 */
public class ELMethodCallExpressionImpl extends ELElementImpl implements ELMethodCallExpression {
  public ELMethodCallExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public PsiElement getELExpression() {
    // The callee comes before the parameter list among the children, so the first expression child
    // is the variable or select being called.
    return findChildByClass(ELExpression.class);
  }

  @Override
  public ELParameterList getELParameterList() {
    return findChildByClass(ELParameterList.class);
  }

  @Override
  public ELParameterList getParameterList() {
    return ELParserUtil.getParameterList(this);
  }

  @Override
  public ELExpression getQualifier() {
    return ELParserUtil.getQualifier(this);
  }

  @Override
  public ELVariable getMethod() {
    return ELParserUtil.getMethod(this);
  }

  @Override
  public String getFunctionName() {
    return ELParserUtil.getFunctionName(this);
  }

  @Override
  public void accept(@NotNull ELElementVisitor visitor) {
    visitor.visitELMethodCallExpression(this);
  }
}
