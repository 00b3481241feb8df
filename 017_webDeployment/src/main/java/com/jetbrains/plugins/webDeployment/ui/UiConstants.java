/*
 * Shared text styles and colors for drawing nodes of the remote server tree: a gray italic style,
 * a gray plain style, a foreground color and a background color.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.ui.SimpleTextAttributes;

import java.awt.Color;

/**
 * Colors and text styles of the remote host tree.
 */
public interface UiConstants {
  interface NodeAttributes {
    SimpleTextAttributes IMAGINARY = new SimpleTextAttributes(SimpleTextAttributes.STYLE_ITALIC, Color.GRAY);
    SimpleTextAttributes ALTERNATIVE = new SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, Color.GRAY);
    Color SYMLINK_FOREGROUND = new Color(0x3F7F5F);
    Color MAPPED_BACKGROUND = new Color(0xEEF5E9);
  }
}
