/*
 * Gives a member selection's operands as a list, and the part before the dot and the name after
 * it, each nullable.
 */
package com.intellij.psi.jsp.el;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A member selection, a.b.
 */
public interface ELSelectExpression extends ELExpression {
  @NotNull
  List<ELExpression> getELExpressionList();

  @Nullable
  ELExpression getFrom();

  @Nullable
  ELVariable getField();
}
