package com.intellij.lang.javascript.buildTools;

import com.intellij.execution.ExecutionException;

import org.jetbrains.annotations.NotNull;

/**
 * An error of a launch whose message holds a link; following the link runs the given action (opening the settings
 * to correct, for instance).
 */
public class HyperlinkListeningExecutionException extends ExecutionException {
  private final Runnable myHyperlinkAction;

  public HyperlinkListeningExecutionException(@NotNull String htmlMessage, @NotNull Runnable hyperlinkAction) {
    super(htmlMessage);
    myHyperlinkAction = hyperlinkAction;
  }

  /**
   * Called when the link of the message is followed.
   */
  public void hyperlinkActivated() {
    myHyperlinkAction.run();
  }
}
