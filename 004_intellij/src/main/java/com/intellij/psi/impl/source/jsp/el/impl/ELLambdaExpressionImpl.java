/*
 * Exposes the declared parameters of a lambda node. ELParser.parseLambda builds that node as a
 * single variable or a parameters node, then the arrow, then the body. ELReference walks these
 * parameters when it resolves names.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.impl.source.jsp.el.ELParserUtil;
import com.intellij.psi.jsp.el.ELLambdaExpression;
import com.intellij.psi.jsp.el.ELVariable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * x -> e or (x, y) -> e.
 */
public class ELLambdaExpressionImpl extends ELElementImpl implements ELLambdaExpression {
  public ELLambdaExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public List<ELVariable> getVariables() {
    return ELParserUtil.getVariables(this);
  }
}
