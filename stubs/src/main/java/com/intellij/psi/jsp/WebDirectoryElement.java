// Host stand-in: a file or directory of a web application seen at its path in the application.
package com.intellij.psi.jsp;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WebDirectoryElement extends PsiFileSystemItem {
  /** The path in the web application, "/" for its root. */
  @NotNull
  String getPath();

  /** The file on disk that the path is first mapped to. */
  @Nullable
  VirtualFile getOriginalVirtualFile();
}
