// Host stand-in: Swing helpers; colours come from the look and feel.
package com.intellij.util.ui;

import com.intellij.util.containers.JBTreeTraverser;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.UIManager;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.util.Arrays;
import java.util.Collections;

public class UIUtil {
  /** Walks the component and everything inside it. */
  @NotNull
  public static JBTreeTraverser<Component> uiTraverser(@Nullable Component component) {
    return new JBTreeTraverser<Component>(c -> c instanceof Container ? Arrays.asList(((Container)c).getComponents())
                                                                      : Collections.emptyList()).withRoot(component);
  }

  @NotNull
  public static Color getTreeSelectionBackground() {
    return color("Tree.selectionBackground", new Color(0x3875D6));
  }

  @NotNull
  public static Color getTreeSelectionBackground(boolean focused) {
    return focused ? getTreeSelectionBackground() : getTreeUnfocusedSelectionBackground();
  }

  @NotNull
  public static Color getTreeUnfocusedSelectionBackground() {
    return color("Tree.selectionInactiveBackground", new Color(0xD5D5D5));
  }

  @NotNull
  public static Color getTreeSelectionForeground() {
    return color("Tree.selectionForeground", Color.WHITE);
  }

  private static Color color(String key, Color defaultColor) {
    Color color = UIManager.getColor(key);
    return color == null ? defaultColor : color;
  }

  /** A horizontal or vertical line of pixels painted alternately in the foreground and the background colour. */
  public static void drawDottedLine(Graphics2D g, int x1, int y1, int x2, int y2, @Nullable Color bgColor, Color fgColor) {
    Color oldColor = g.getColor();
    int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
    int dx = Integer.signum(x2 - x1);
    int dy = Integer.signum(y2 - y1);
    for (int i = 0; i <= steps; i++) {
      Color color = (i % 2 == 0) ? fgColor : bgColor;
      if (color == null) continue;
      g.setColor(color);
      g.drawLine(x1 + i * dx, y1 + i * dy, x1 + i * dx, y1 + i * dy);
    }
    g.setColor(oldColor);
  }
}
