// Host stand-in: icons of elements.
package com.intellij.psi.impl;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public abstract class ElementBase {
  /** The two icons side by side. */
  @NotNull
  public static Icon buildRowIcon(@NotNull Icon first, @NotNull Icon second) {
    // A plain Icon, not the platform's RowIcon, so instanceof RowIcon is false for it.
    return new Icon() {
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
        first.paintIcon(c, g, x, y);
        second.paintIcon(c, g, x + first.getIconWidth(), y);
      }

      @Override
      public int getIconWidth() {
        return first.getIconWidth() + second.getIconWidth();
      }

      @Override
      public int getIconHeight() {
        return Math.max(first.getIconHeight(), second.getIconHeight());
      }
    };
  }
}
