// Host stand-in: icons painted one over another.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public class LayeredIcon implements Icon {
  private final Icon[] myLayers;

  public LayeredIcon(@NotNull Icon... layers) {
    myLayers = layers;
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    for (Icon layer : myLayers) {
      if (layer != null) layer.paintIcon(c, g, x, y);
    }
  }

  @Override
  public int getIconWidth() {
    int width = 0;
    for (Icon layer : myLayers) width = Math.max(width, layer == null ? 0 : layer.getIconWidth());
    return width;
  }

  @Override
  public int getIconHeight() {
    int height = 0;
    for (Icon layer : myLayers) height = Math.max(height, layer == null ? 0 : layer.getIconHeight());
    return height;
  }
}
