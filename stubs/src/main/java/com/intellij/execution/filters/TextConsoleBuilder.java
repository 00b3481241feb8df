// Host stand-in: builds a console.
package com.intellij.execution.filters;

import com.intellij.execution.ui.ConsoleView;
import org.jetbrains.annotations.NotNull;

public abstract class TextConsoleBuilder {
  @NotNull
  public abstract ConsoleView getConsole();

  /**
   * Ignores the flag, unlike the host, where a viewer console takes no typed input.
   */
  public void setViewer(boolean isViewer) {
  }
}
