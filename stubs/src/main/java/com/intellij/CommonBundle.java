// Host stand-in: the platform's common button texts.
package com.intellij;

import org.jetbrains.annotations.NotNull;

/**
 * Fixed texts here; the platform loads them from a localized bundle.
 */
public class CommonBundle {
  @NotNull
  public static String getYesButtonText() {
    return "&Yes";
  }

  @NotNull
  public static String getNoButtonText() {
    return "&No";
  }

  @NotNull
  public static String getOkButtonText() {
    return "OK";
  }

  @NotNull
  public static String getCancelButtonText() {
    return "Cancel";
  }
}
