/*
 * Gives the database tools' texts: message looks the key up in the bundle messages.DatabaseBundle
 * and fills its placeholders from params with MessageFormat.
 */
package com.intellij.database;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The texts of the database tools, from messages/DatabaseBundle.properties.
 */
public final class DatabaseMessages {
  private static final String BUNDLE = "messages.DatabaseBundle";

  private DatabaseMessages() {
  }

  @NotNull
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, @NotNull Object... params) {
    // The bundle is looked up on each call; a key it lacks makes getString throw
    // MissingResourceException.
    return MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), params);
  }
}
