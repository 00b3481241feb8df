/*
 * Formats localized messages from a resource bundle that is looked up on each call.
 */
package com.intellij.spring.webflow.resources;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Messages of the web flow support, from messages/WebflowBundle.properties.
 */
public class WebflowBundle {
  @NonNls private static final String BUNDLE = "messages.WebflowBundle";

  private WebflowBundle() {
  }

  @NotNull
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, @NotNull Object... params) {
    String pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
    // With no parameters the pattern is returned as is. MessageFormat rules, such as doubled
    // apostrophes, apply only when parameters are given.
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
