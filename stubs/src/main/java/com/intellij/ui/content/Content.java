// Host stand-in: a tab of a tool window.
package com.intellij.ui.content;

import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public interface Content {
  JComponent getComponent();

  String getDisplayName();

  void setPreferredFocusableComponent(@Nullable JComponent component);

  @Nullable
  JComponent getPreferredFocusableComponent();
}
