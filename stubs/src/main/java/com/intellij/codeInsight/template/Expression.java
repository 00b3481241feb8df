// Host stand-in: computes the value of a template variable.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.Nullable;

public abstract class Expression {
  /** The value; null when the user has to give it. */
  @Nullable
  public abstract String calculateResult();
}
