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

  /** Sizes of fonts relative to a base font. */
  public enum FontSize {NORMAL, SMALL, MINI}

  @NotNull
  public static java.awt.Font getFont(@NotNull FontSize size, @Nullable java.awt.Font base) {
    // With no base this stub uses a plain 12-point Dialog font, where IntelliJ's UIUtil starts
    // from the look and feel's label font.
    java.awt.Font font = base != null ? base : new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 12);
    return switch (size) {
      case NORMAL -> font;
      case SMALL -> font.deriveFont(font.getSize2D() - 2);
      case MINI -> font.deriveFont(font.getSize2D() - 4);
    };
  }

  public static int getListCellHPadding() {
    return 7;
  }

  /** Enables or disables the component and, when recursively, all its children. */
  public static void setEnabled(@NotNull Component component, boolean enabled, boolean recursively) {
    component.setEnabled(enabled);
    if (recursively && component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) setEnabled(child, enabled, true);
    }
  }

  /** Runs at once on the event thread, else later on it. */
  public static void invokeLaterIfNeeded(@NotNull Runnable runnable) {
    if (java.awt.EventQueue.isDispatchThread()) runnable.run();
    else java.awt.EventQueue.invokeLater(runnable);
  }

  /** Computes on the event thread and waits for the result. */
  public static <T> T invokeAndWaitIfNeeded(@NotNull com.intellij.openapi.util.Computable<T> computable) {
    if (java.awt.EventQueue.isDispatchThread()) return computable.compute();
    Object[] result = new Object[1];
    try {
      java.awt.EventQueue.invokeAndWait(() -> result[0] = computable.compute());
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    catch (java.lang.reflect.InvocationTargetException e) {
      if (e.getCause() instanceof RuntimeException) throw (RuntimeException)e.getCause();
      throw new RuntimeException(e.getCause());
    }
    @SuppressWarnings("unchecked") T t = (T)result[0];
    return t;
  }

  public static javax.swing.Icon getBalloonWarningIcon() {
    // A blank 16-pixel icon here, where IntelliJ's UIUtil returns its balloon warning icon.
    return EmptyIcon.create(16);
  }
}
