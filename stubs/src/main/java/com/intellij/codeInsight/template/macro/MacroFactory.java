// Host stand-in: the host's template macros by name; here only "complete", which leaves the value to completion.
package com.intellij.codeInsight.template.macro;

import com.intellij.codeInsight.template.Macro;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MacroFactory {
  @Nullable
  public static Macro createMacro(@NotNull String name) {
    if (!"complete".equals(name)) return null;
    return new Macro() {
      @NotNull
      @Override
      public String getName() {
        return "complete";
      }

      @Nullable
      @Override
      public String calculateResult() {
        return null;
      }
    };
  }
}
