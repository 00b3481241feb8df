// Host stand-in: the messages of the style sheet support (messages/CssBundle.properties).
package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class CssBundle {
  private static final String BUNDLE = "messages.CssBundle";

  private CssBundle() {
  }

  @NotNull
  public static String message(@NotNull String key, @NotNull Object... params) {
    String pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
