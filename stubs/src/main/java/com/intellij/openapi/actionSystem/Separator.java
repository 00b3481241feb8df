// Host stand-in: a separator between actions.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

public class Separator extends AnAction {
  private static final Separator ourInstance = new Separator();

  public Separator() {
  }

  public Separator(String text) {
    super(text);
  }

  public static Separator getInstance() {
    return ourInstance;
  }

  /**
   * Does nothing here, whereas the platform's Separator throws UnsupportedOperationException.
   */
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
  }
}
