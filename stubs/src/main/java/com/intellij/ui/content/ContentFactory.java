// Host stand-in: makes tabs for a content manager.
package com.intellij.ui.content;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public interface ContentFactory {
  @NotNull
  Content createContent(@NotNull JComponent component, @Nullable String displayName, boolean isLockable);
}
