/*
 * Looks up a message by key in the messages.DsmBundle resource bundle and formats it with
 * MessageFormat when parameters are given.
 */
package com.intellij.dsm;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Messages of the dependency matrix, from messages/DsmBundle.properties.
 */
public class DsmBundle {
  @NonNls private static final String BUNDLE = "messages.DsmBundle";

  private DsmBundle() {
  }

  @NotNull
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, @NotNull Object... params) {
    String pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
    // Without parameters the pattern is returned as it is, so a doubled quote such as it''s stays
    // doubled.
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
