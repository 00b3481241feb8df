// Host stand-in: sets a pushed property of a file.
package com.intellij.openapi.roots.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public final class PushedFilePropertiesUpdaterImpl {
  private PushedFilePropertiesUpdaterImpl() {
  }

  /**
   * Sets only user data; IntelliJ's also persists the value.
   */
  @SuppressWarnings("unchecked")
  public static void updateValue(@NotNull Project project, @NotNull VirtualFile file, @NotNull Object value, @NotNull FilePropertyPusher<?> pusher) {
    ((FilePropertyPusher<Object>)pusher).getFileDataKey().set(file, value);
  }
}
