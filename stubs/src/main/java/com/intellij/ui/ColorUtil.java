// Host stand-in: colour helpers.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import java.awt.Color;

public class ColorUtil {
  /** The colour with the given opacity, 0 to 255. */
  @NotNull
  public static Color toAlpha(@NotNull Color color, int alpha) {
    return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
  }
}
