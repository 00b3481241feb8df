// Host stand-in: a row (or column) of buttons for the actions of a group.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public interface ActionToolbar {
  @NotNull
  JComponent getComponent();

  /** The component whose data context the actions get; without one, the toolbar's own. */
  void setTargetComponent(@Nullable JComponent component);
}
