package com.intellij.psi.jsp.el;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A lambda, x -> e or (x, y) -> e.
 */
public interface ELLambdaExpression extends ELExpression {
  @NotNull
  List<ELVariable> getVariables();
}
