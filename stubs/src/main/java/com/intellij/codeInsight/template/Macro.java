// Host stand-in: a named function usable in template variables.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Macro {
  @NotNull
  public abstract String getName();

  @Nullable
  public abstract String calculateResult();
}
