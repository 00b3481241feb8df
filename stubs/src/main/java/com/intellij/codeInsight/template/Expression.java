// Host stand-in: computes the value of a template variable.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.Nullable;

public abstract class Expression {
  /** The value; null when the user has to give it. */
  @Nullable
  public String calculateResult() {
    Result result = calculateResult(null);
    return result == null ? null : result.toString();
  }

  /** The value where the template stands. */
  @Nullable
  public Result calculateResult(@Nullable ExpressionContext context) {
    return null;
  }

  /** The value known without computing (shown while the template is filled in). */
  @Nullable
  public Result calculateQuickResult(@Nullable ExpressionContext context) {
    return calculateResult(context);
  }

  /** The choices offered for the value. */
  @Nullable
  public com.intellij.codeInsight.lookup.LookupElement[] calculateLookupItems(@Nullable ExpressionContext context) {
    return null;
  }
}
