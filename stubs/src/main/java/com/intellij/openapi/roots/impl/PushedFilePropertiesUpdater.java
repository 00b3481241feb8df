// Host stand-in: brings the pushed properties of a project's files up to date.
package com.intellij.openapi.roots.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PushedFilePropertiesUpdater {
  private final Project myProject;

  protected PushedFilePropertiesUpdater(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static PushedFilePropertiesUpdater getInstance(@NotNull Project project) {
    return new PushedFilePropertiesUpdater(project);
  }

  /** The file takes the given value, else the value of its nearest folder that has one, else the default. */
  public <T> void findAndUpdateValue(@NotNull VirtualFile file, @NotNull FilePropertyPusher<T> pusher, @Nullable T value) {
    T found = value;
    for (VirtualFile f = file.getParent(); found == null && f != null; f = f.getParent()) found = pusher.getFileDataKey().get(f);
    PushedFilePropertiesUpdaterImpl.updateValue(myProject, file, found != null ? found : pusher.getDefaultValue(), pusher);
  }
}
