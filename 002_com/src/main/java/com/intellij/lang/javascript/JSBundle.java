package com.intellij.lang.javascript;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Messages of the script language support, from com/intellij/lang/javascript/JavaScriptBundle.properties (the
 * settings form reads the same bundle by name).
 */
public class JSBundle {
  @NonNls public static final String BUNDLE = "com.intellij.lang.javascript.JavaScriptBundle";

  private JSBundle() {
  }

  @NotNull
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, @NotNull Object... params) {
    String pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
