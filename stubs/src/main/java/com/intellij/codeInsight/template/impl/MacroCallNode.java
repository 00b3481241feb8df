// Host stand-in: a template variable's value computed by a macro.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Macro;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MacroCallNode extends Expression {
  private final Macro myMacro;

  public MacroCallNode(@NotNull Macro macro) {
    myMacro = macro;
  }

  @NotNull
  public Macro getMacro() {
    return myMacro;
  }

  @Nullable
  @Override
  public String calculateResult() {
    // The macro gets no parameters or context here, unlike in the IntelliJ Platform.
    return myMacro.calculateResult();
  }
}
