// Host stand-in: makes borders.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import java.awt.Insets;

public class IdeBorderFactory {
  private IdeBorderFactory() {
  }

  @NotNull
  public static Border createEmptyBorder() {
    return BorderFactory.createEmptyBorder();
  }

  @NotNull
  public static Border createEmptyBorder(@NotNull Insets insets) {
    return BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right);
  }
}
