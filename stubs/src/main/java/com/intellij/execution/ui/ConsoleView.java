// Host stand-in: a console that shows text and the output of a process.
package com.intellij.execution.ui;

import com.intellij.execution.process.ProcessHandler;
import org.jetbrains.annotations.NotNull;

public interface ConsoleView extends ExecutionConsole {
  void print(@NotNull String text, @NotNull ConsoleViewContentType contentType);

  void clear();

  void attachToProcess(ProcessHandler processHandler);

  /**
   * The platform's interface leaves this and the methods below to implementors; here they do
   * nothing or give fixed values.
   */
  default void scrollTo(int offset) {
  }

  default void setOutputPaused(boolean value) {
  }

  default boolean isOutputPaused() {
    return false;
  }

  default boolean hasDeferredOutput() {
    return false;
  }

  default void performWhenNoDeferredOutput(@NotNull Runnable runnable) {
    runnable.run();
  }

  default void setHelpId(@NotNull String helpId) {
  }

  default int getContentSize() {
    return 0;
  }

  default boolean canPause() {
    return false;
  }
}
