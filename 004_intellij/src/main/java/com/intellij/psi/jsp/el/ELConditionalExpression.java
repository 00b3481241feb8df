/*
 * Gives the condition and both branches of a conditional expression; any part may be null.
 */
package com.intellij.psi.jsp.el;

import org.jetbrains.annotations.Nullable;

/**
 * c ? a : b.
 */
public interface ELConditionalExpression extends ELExpression {
  @Nullable
  ELExpression getCondition();

  @Nullable
  ELExpression getThen();

  @Nullable
  ELExpression getElse();
}
