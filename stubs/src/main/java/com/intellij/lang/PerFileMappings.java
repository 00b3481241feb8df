// Host stand-in: values mapped to files and folders (a folder's value holds for the files below it).
package com.intellij.lang;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Map;

public interface PerFileMappings<T> {
  @NotNull
  Map<VirtualFile, T> getMappings();

  void setMappings(@NotNull Map<VirtualFile, T> mappings);

  void setMapping(VirtualFile file, T value);

  /** The values a file may be given. */
  Collection<T> getAvailableValues(VirtualFile file);

  /** The file's value: its own or its nearest mapped folder's. */
  @Nullable
  T getMapping(VirtualFile file);

  @Nullable
  T getDefaultMapping(@Nullable VirtualFile file);

  /** The value stored for a file when the given one is chosen for it. */
  T chosenToStored(VirtualFile file, T chosen);

  boolean isSelectable(T chosen);
}
