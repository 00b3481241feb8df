// Host stand-in: a macro ($Name$) that a setting may hold, expanded from the data around it.
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.DataContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Macro {
  public static class ExecutionCancelledException extends Exception {
  }

  @NotNull
  public abstract String getName();

  @NotNull
  public abstract String getDescription();

  @Nullable
  public abstract String expand(@NotNull DataContext dataContext) throws ExecutionCancelledException;
}
