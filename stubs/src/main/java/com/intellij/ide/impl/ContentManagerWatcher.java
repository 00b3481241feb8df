// Host stand-in: keeps a tool window available while it has contents. The stand-in's tool windows are never shown,
// so there is nothing to keep.
package com.intellij.ide.impl;

import com.intellij.openapi.wm.ToolWindow;
import com.intellij.ui.content.ContentManager;
import org.jetbrains.annotations.NotNull;

public class ContentManagerWatcher {
  public ContentManagerWatcher(@NotNull ToolWindow toolWindow, @NotNull ContentManager contentManager) {
  }
}
