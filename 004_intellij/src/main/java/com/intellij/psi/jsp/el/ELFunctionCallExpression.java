package com.intellij.psi.jsp.el;

import org.jetbrains.annotations.Nullable;

/**
 * A call of a tag library function, ns:f(...).
 */
public interface ELFunctionCallExpression extends ELCallExpression {
  /** The prefix before the colon; null for a function without one. */
  @Nullable
  ELVariable getNamespace();
}
