// Host stand-in: $UnixSeparators(path)$, a path with '/' separators; it expands only with its argument.
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.DataContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UnixSeparatorsMacro extends Macro {
  @NotNull
  @Override
  public String getName() {
    return "UnixSeparators";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "A path with '/' separators";
  }

  @Nullable
  @Override
  public String expand(@NotNull DataContext dataContext) {
    return null;
  }
}
