// Host stand-in: a source folder of a content entry.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

public interface SourceFolder {
  /** The folder, or null when it does not exist. */
  @Nullable
  VirtualFile getFile();

  boolean isTestSource();

  /** The package of the folder's top level, "" for the default package. */
  @NotNull
  String getPackagePrefix();

  @NotNull
  JpsModuleSourceRootType getRootType();
}
