/*
 * Looks up a message pattern by key in the messages.WDBundle resource bundle and fills its
 * placeholders with MessageFormat.
 */
package com.jetbrains.plugins.webDeployment;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Messages of deployment to remote hosts, from messages/WDBundle.properties.
 */
public class WDBundle {
  @NonNls private static final String BUNDLE = "messages.WDBundle";

  private WDBundle() {
  }

  @NotNull
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, @NotNull Object... params) {
    String pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
    // Without parameters the pattern is returned untouched, so its quotes and braces are not
    // interpreted.
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
