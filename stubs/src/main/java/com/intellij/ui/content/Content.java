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

  /** The actions of the tab's toolbar; a tab without a toolbar ignores them. */
  default void setActions(@Nullable com.intellij.openapi.actionSystem.ActionGroup actions, @Nullable String place, @Nullable JComponent contextComponent) {
  }

  default void setCloseable(boolean closeable) {
  }

  /** The tabs the tab is in; null while it is in none. */
  @Nullable
  default ContentManager getManager() {
    return null;
  }
}
