// Host stand-in: a library: its name and roots.
package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Library {
  @Nullable
  String getName();

  @NotNull
  VirtualFile[] getFiles(@NotNull OrderRootType rootType);
}
