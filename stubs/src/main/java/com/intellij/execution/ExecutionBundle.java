// Host stand-in: the execution messages bundle (messages/ExecutionBundle.properties).
package com.intellij.execution;

import org.jetbrains.annotations.NotNull;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class ExecutionBundle {
  private static final String BUNDLE = "messages.ExecutionBundle";

  @NotNull
  public static String message(@NotNull String key, @NotNull Object... params) {
    String pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
