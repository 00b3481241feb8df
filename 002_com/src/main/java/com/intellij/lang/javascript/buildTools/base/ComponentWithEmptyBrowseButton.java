package com.intellij.lang.javascript.buildTools.base;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Puts an empty space as wide as a browse button beside a field, so that it lines up with the fields of the
 * same form that have a browse button.
 */
public class ComponentWithEmptyBrowseButton {
  private ComponentWithEmptyBrowseButton() {
  }

  @NotNull
  public static JComponent wrap(@NotNull JComponent component) {
    JPanel panel = new JPanel(new BorderLayout(2, 0));
    panel.add(component, BorderLayout.CENTER);
    Dimension buttonSize = new JButton("...").getPreferredSize();
    panel.add(Box.createRigidArea(new Dimension(buttonSize.width, 0)), BorderLayout.EAST);
    return panel;
  }
}
