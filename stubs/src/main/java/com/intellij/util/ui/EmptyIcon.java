// Host stand-in: a blank icon of a given size (placeholder for the host's icons).
package com.intellij.util.ui;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public class EmptyIcon implements Icon {
  private final int myWidth;
  private final int myHeight;

  private EmptyIcon(int width, int height) {
    myWidth = width;
    myHeight = height;
  }

  public static final EmptyIcon ICON_0 = new EmptyIcon(0, 0);
  public static final EmptyIcon ICON_16 = new EmptyIcon(16, 16);

  /**
   * The size is used unscaled here; IntelliJ's EmptyIcon scales it for the screen.
   */
  public static EmptyIcon create(int size) {
    return new EmptyIcon(size, size);
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
  }

  @Override
  public int getIconWidth() {
    return myWidth;
  }

  @Override
  public int getIconHeight() {
    return myHeight;
  }
}
