// Host stand-in: scrolling helpers.
package com.intellij.util.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import java.awt.Rectangle;

public class ScrollUtil {
  /** Scrolls the component so that the rectangle is in the middle of the visible area, as far as it can go. */
  public static void center(@NotNull JComponent component, @NotNull Rectangle r) {
    Rectangle visible = component.getVisibleRect();
    int x = r.x + r.width / 2 - visible.width / 2;
    int y = r.y + r.height / 2 - visible.height / 2;
    component.scrollRectToVisible(new Rectangle(x, y, visible.width, visible.height));
  }
}
