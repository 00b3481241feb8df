package com.intellij.psi.jsp.el;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An index or key access, a[b].
 */
public interface ELSliceExpression extends ELExpression {
  @NotNull
  List<ELExpression> getELExpressionList();
}
