package com.intellij.psi.jsp.el;

import org.jetbrains.annotations.Nullable;

/**
 * A call: of a function, ns:f(...), or of a method, a.m(...).
 */
public interface ELCallExpression extends ELExpression {
  @Nullable
  ELVariable getMethod();

  @Nullable
  ELParameterList getParameterList();

  /** The name as written, or null when the call has no name. */
  @Nullable
  String getFunctionName();
}
