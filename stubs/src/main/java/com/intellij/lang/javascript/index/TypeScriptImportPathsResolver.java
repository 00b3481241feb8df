// Host stand-in: which files include (import or reference) a file, from the script support's index. The stand-in
// host keeps no such index, so no file is known to include another (project service).
package com.intellij.lang.javascript.index;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptImportPathsResolver {
  @Nullable
  public VirtualFile[] getIncludingFiles(@NotNull VirtualFile file) {
    return VirtualFile.EMPTY_ARRAY;
  }
}
