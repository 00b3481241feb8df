/*
 * Looks up a message pattern by key in the bundle and fills in its arguments.
 */
package com.intellij.jpa.highlighting;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Messages of the persistence checks and their fixes, from messages/JpaHighlightingMessages.properties.
 */
public class JpaHighlightingMessages {
  @NonNls private static final String BUNDLE = "messages.JpaHighlightingMessages";

  private JpaHighlightingMessages() {
  }

  @NotNull
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, @NotNull Object... params) {
    String pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
    // With no arguments the pattern is returned untouched, so any quotes and braces in it keep
    // their literal form.
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
