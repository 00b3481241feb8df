/*
 * Reads messages from the messages.WebBundle resource bundle and fills in MessageFormat
 * placeholders; it has only static members.
 */
package com.intellij.javaee.web;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Messages of the web support, from messages/WebBundle.properties.
 */
public class WebBundle {
  @NonNls private static final String BUNDLE = "messages.WebBundle";

  private WebBundle() {
  }

  @NotNull
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, @NotNull Object... params) {
    String pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
    // With no params the pattern is returned as is, so quotes and braces in it are left untouched.
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
