// Host stand-in: the completion service; the stand-in shows no completion popup, so there is no current completion
// to restart.
package com.intellij.codeInsight.completion.impl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompletionServiceImpl {
  private static final CompletionServiceImpl INSTANCE = new CompletionServiceImpl();

  /** A running completion: it can be asked to run again. */
  public interface CompletionProcess {
    void scheduleRestart();
  }

  @NotNull
  public static CompletionServiceImpl getCompletionService() {
    return INSTANCE;
  }

  @Nullable
  public CompletionProcess getCurrentCompletion() {
    return null;
  }
}
