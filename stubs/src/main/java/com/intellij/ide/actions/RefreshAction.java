// Host stand-in: an action that refreshes a view; it can be bound to the refresh shortcut of a component.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.JComponent;

public abstract class RefreshAction extends AnAction {
  protected RefreshAction(@Nullable String text, @Nullable String description, @Nullable Icon icon) {
    super(text, description, icon);
  }

  /** Binds the action to the component's refresh shortcut: a stand-in with no keyboard binds nothing. */
  public void registerShortcutOn(@NotNull JComponent component) {
  }
}
