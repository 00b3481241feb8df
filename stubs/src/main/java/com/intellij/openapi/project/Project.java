// Host stand-in: an open project.
package com.intellij.openapi.project;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Project extends ComponentManager, com.intellij.openapi.extensions.AreaInstance {
  String DIRECTORY_STORE_FOLDER = ".idea";

  @NotNull
  String getName();

  @Nullable
  String getBasePath();

  VirtualFile getBaseDir();

  default boolean isOpen() {
    return !isDisposed();
  }

  default boolean isDefault() {
    return false;
  }

  default boolean isInitialized() {
    return true;
  }
}
