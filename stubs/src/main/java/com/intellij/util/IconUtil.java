// Host stand-in: icon helpers.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class IconUtil {
  /** The icon drawn scale times as large. */
  @NotNull
  public static Icon scale(@NotNull Icon source, double scale) {
    return new Icon() {
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D)g.create();
        try {
          g2.translate(x, y);
          g2.scale(scale, scale);
          source.paintIcon(c, g2, 0, 0);
        }
        finally {
          g2.dispose();
        }
      }

      @Override
      public int getIconWidth() {
        return (int)Math.round(source.getIconWidth() * scale);
      }

      @Override
      public int getIconHeight() {
        return (int)Math.round(source.getIconHeight() * scale);
      }
    };
  }
}
