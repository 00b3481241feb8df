// Host stand-in: a content root of a module with the source folders inside it.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

import java.util.List;
import java.util.Set;

public interface ContentEntry {
  @Nullable
  VirtualFile getFile();

  /** The source folders of the given kinds. */
  @NotNull
  List<SourceFolder> getSourceFolders(@NotNull Set<? extends JpsModuleSourceRootType> rootTypes);
}
