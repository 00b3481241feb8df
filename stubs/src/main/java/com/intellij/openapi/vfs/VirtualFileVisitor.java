// Host stand-in: visits a file and, while visitFile says so, the files below it.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

public abstract class VirtualFileVisitor {
  /** Whether to visit the children of the file. */
  public boolean visitFile(@NotNull VirtualFile file) {
    return true;
  }
}
