// Host stand-in: a shortcut set of the given keystrokes.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

import javax.swing.KeyStroke;

public class CustomShortcutSet implements ShortcutSet {
  public static final CustomShortcutSet EMPTY = new CustomShortcutSet();

  private final KeyStroke[] myKeyStrokes;

  /**
   * Holds plain keystrokes; platform shortcut sets hold Shortcut objects.
   */
  public CustomShortcutSet(@NotNull KeyStroke... keyStrokes) {
    myKeyStrokes = keyStrokes.clone();
  }

  @NotNull
  @Override
  public KeyStroke[] getShortcuts() {
    return myKeyStrokes.clone();
  }
}
