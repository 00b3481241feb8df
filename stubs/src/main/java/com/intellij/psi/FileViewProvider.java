// Host stand-in: the text of a file and the manager its trees belong to.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface FileViewProvider {
  @NotNull
  PsiManager getManager();

  @NotNull
  VirtualFile getVirtualFile();

  @NotNull
  CharSequence getContents();
}
