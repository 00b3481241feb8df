// Host stand-in: a problem of a file in the problem view.
package com.intellij.problems;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface Problem {
  @NotNull
  VirtualFile getVirtualFile();
}
