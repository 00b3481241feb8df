// Host stand-in: a file or a directory of the program structure interface tree.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;

public interface PsiFileSystemItem extends PsiNamedElement {
  @Nullable
  VirtualFile getVirtualFile();

  boolean isDirectory();
}
