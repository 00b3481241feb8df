// Host stand-in: a colour with a variant for the dark theme; the stand-in shows the regular one.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import java.awt.Color;

public class JBColor extends Color {
  public static final JBColor BLACK = new JBColor(Color.BLACK, Color.WHITE);

  public JBColor(@NotNull Color regular, @NotNull Color dark) {
    super(regular.getRGB(), regular.getAlpha() != 255);
  }
}
