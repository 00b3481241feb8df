/*
 * Wraps the argument list of a function or method call and leaves gathering the arguments to
 * ELParserUtil.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.impl.source.jsp.el.ELParserUtil;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELParameterList;

import org.jetbrains.annotations.NotNull;

/**
 * The arguments of a call.
 */
public class ELParameterListImpl extends ELElementImpl implements ELParameterList {
  public ELParameterListImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public ELExpression[] getParameters() {
    return ELParserUtil.getParameters(this);
  }
}
