// Host stand-in: a live template: text segments and variables, in order.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.NotNull;

public abstract class Template {
  public abstract void addTextSegment(@NotNull String text);

  public abstract void addVariable(@NotNull String name, @NotNull Expression defaultValueExpression, boolean isAlwaysStopAt);

  /** A variable whose value the expression computes, starting from the default. */
  public void addVariable(@NotNull String name, @NotNull Expression expression, @NotNull Expression defaultValueExpression, boolean isAlwaysStopAt) {
    addVariable(name, defaultValueExpression, isAlwaysStopAt);
  }

  /** Marks where the caret stands once the template is done. */
  public abstract void addEndVariable();
}
