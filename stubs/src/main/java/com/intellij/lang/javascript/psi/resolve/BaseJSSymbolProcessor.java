// Host stand-in: base of the symbol processors: the qualifier a reference is resolved from.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import org.jetbrains.annotations.Nullable;

public class BaseJSSymbolProcessor {
  private BaseJSSymbolProcessor() {
  }

  /** The qualifier without the parentheses around it. */
  @Nullable
  public static JSExpression getOriginalQualifier(@Nullable JSExpression qualifier) {
    while (qualifier instanceof JSParenthesizedExpression) qualifier = ((JSParenthesizedExpression)qualifier).getInnerExpression();
    return qualifier;
  }
}
