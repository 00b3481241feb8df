// Host stand-in: a tool window of a project, holding its contents.
package com.intellij.openapi.wm;

import com.intellij.ui.content.ContentManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Rectangle;

public interface ToolWindow {
  @NotNull
  ContentManager getContentManager();

  void setAvailable(boolean available, @Nullable Runnable runnable);

  boolean isAvailable();

  void setToHideOnEmptyContent(boolean hideOnEmpty);

  void setDefaultState(@Nullable ToolWindowAnchor anchor, @Nullable ToolWindowType type, @Nullable Rectangle floatingBounds);

  /** Shows the window and then runs the runnable. */
  void activate(@Nullable Runnable runnable);

  void setIcon(@Nullable javax.swing.Icon icon);

  void setTitle(@Nullable String title);

  @Nullable
  String getTitle();
}
