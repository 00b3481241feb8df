/*
 * Looks up the plugin's messages by key in a single resource bundle, and formats them with
 * MessageFormat only when parameters are passed.
 */
package com.intellij.j2ee.webSphere;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class WebSphereBundle {
  @NonNls private static final String BUNDLE = "com.intellij.j2ee.webSphere.WebSphereBundle";

  private WebSphereBundle() {
  }

  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, @NotNull Object... params) {
    final String pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
    // With no parameters the pattern comes back untouched; with "{0} missing" and "x" it gives "x
    // missing".
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
