package com.intellij.psi.jsp.el;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Nullable;

/**
 * An operator and one operand.
 */
public interface ELUnaryExpression extends ELExpression {
  @Nullable
  IElementType getOperationSign();
}
