package com.intellij.psi.jsp.el;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Nullable;

/**
 * Two operands and an operator.
 */
public interface ELBinaryExpression extends ELExpression {
  @Nullable
  IElementType getOperationSign();
}
