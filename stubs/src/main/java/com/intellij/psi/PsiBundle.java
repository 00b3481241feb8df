// Host stand-in: the core messages bundle (messages/PsiBundle.properties).
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class PsiBundle {
  private static final String BUNDLE = "messages.PsiBundle";

  @NotNull
  public static String message(@NotNull String key, @NotNull Object... params) {
    String pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
