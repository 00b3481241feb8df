// Host stand-in: the tabs of a tool window.
package com.intellij.ui.content;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ContentManager {
  @NotNull
  ContentFactory getFactory();

  void addContent(@NotNull Content content);

  @NotNull
  Content[] getContents();

  void setSelectedContent(@NotNull Content content, boolean requestFocus);

  @Nullable
  Content getSelectedContent();

  void removeAllContents(boolean dispose);

  /** Removes the tab (and disposes what it shows when asked); false when it is not here. */
  default boolean removeContent(@NotNull Content content, boolean dispose) {
    return false;
  }
}
