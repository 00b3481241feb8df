// Host stand-in: an action registered only to carry a shortcut, which other actions take over by its id.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public class EmptyAction extends AnAction {
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
  }

  /** Gives the action the shortcuts of the action registered under the id (and binds them in the component). */
  public static void setupAction(@NotNull AnAction action, @NotNull String id, @Nullable JComponent component) {
    AnAction registered = ActionManager.getInstance().getAction(id);
    if (registered == null) return;
    if (component != null) action.registerCustomShortcutSet(registered.getShortcutSet(), component);
    else action.setShortcutSet(registered.getShortcutSet());
  }
}
