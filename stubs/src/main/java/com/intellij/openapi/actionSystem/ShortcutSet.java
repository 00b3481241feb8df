// Host stand-in: the keyboard shortcuts of an action.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

import javax.swing.KeyStroke;

public interface ShortcutSet {
  @NotNull
  KeyStroke[] getShortcuts();
}
