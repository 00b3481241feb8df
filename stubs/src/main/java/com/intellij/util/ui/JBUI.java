// Host stand-in: sizes scaled for the screen; the stand-in's scale is 1.
package com.intellij.util.ui;

import java.awt.Dimension;

public class JBUI {
  public static Dimension size(int width, int height) {
    return new Dimension(width, height);
  }

  public static JBInsets emptyInsets() {
    return new JBInsets(0, 0, 0, 0);
  }

  public static JBInsets insets(int top, int left, int bottom, int right) {
    return new JBInsets(top, left, bottom, right);
  }
}
