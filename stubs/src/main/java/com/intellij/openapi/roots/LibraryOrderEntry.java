// Host stand-in: a dependency on a library.
package com.intellij.openapi.roots;

import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LibraryOrderEntry extends ExportableOrderEntry {
  @Nullable
  Library getLibrary();

  @NotNull
  VirtualFile[] getFiles(@NotNull OrderRootType type);
}
