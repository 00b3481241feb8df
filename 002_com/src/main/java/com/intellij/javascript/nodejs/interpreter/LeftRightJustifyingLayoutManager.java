package com.intellij.javascript.nodejs.interpreter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out one component at its preferred width: left-justified while it fits, right-justified when it is
 * wider than the container, so the end of a long text (the executable of a long path) stays visible.
 */
class LeftRightJustifyingLayoutManager implements LayoutManager {
  @Override
  public void addLayoutComponent(String name, Component comp) {
  }

  @Override
  public void removeLayoutComponent(Component comp) {
  }

  @Override
  public Dimension preferredLayoutSize(Container parent) {
    Dimension size = parent.getComponentCount() == 0 ? new Dimension() : parent.getComponent(0).getPreferredSize();
    Insets insets = parent.getInsets();
    return new Dimension(size.width + insets.left + insets.right, size.height + insets.top + insets.bottom);
  }

  @Override
  public Dimension minimumLayoutSize(Container parent) {
    Dimension size = preferredLayoutSize(parent);
    return new Dimension(0, size.height);
  }

  @Override
  public void layoutContainer(Container parent) {
    if (parent.getComponentCount() == 0) return;
    Component component = parent.getComponent(0);
    Insets insets = parent.getInsets();
    int available = parent.getWidth() - insets.left - insets.right;
    int width = component.getPreferredSize().width;
    int x = width <= available ? insets.left : insets.left + available - width;
    component.setBounds(x, insets.top, width, parent.getHeight() - insets.top - insets.bottom);
  }
}
