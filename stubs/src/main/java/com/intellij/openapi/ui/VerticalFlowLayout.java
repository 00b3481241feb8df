// Host stand-in: a layout that puts the components one under the other.
package com.intellij.openapi.ui;

import java.awt.GridLayout;

public class VerticalFlowLayout extends GridLayout {
  public VerticalFlowLayout() {
    super(0, 1);
  }
}
