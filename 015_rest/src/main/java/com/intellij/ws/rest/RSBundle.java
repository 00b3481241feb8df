/*
 * Looks up messages by key in the messages.RSBundle resource bundle and fills in MessageFormat
 * placeholders when parameters are given.
 */
package com.intellij.ws.rest;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Messages of the REST support, from messages/RSBundle.properties.
 */
public class RSBundle {
  @NonNls private static final String BUNDLE = "messages.RSBundle";

  private RSBundle() {
  }

  @NotNull
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, @NotNull Object... params) {
    String pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
    // With no parameters the pattern is returned untouched, so its quotes and braces are not
    // processed; "Found {0}" with 3 gives "Found 3". An unknown key throws
    // MissingResourceException from getString.
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
