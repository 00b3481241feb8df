// Host stand-in: the changeable root model of a module that an import works on; it starts from the module's roots.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface ModifiableRootModel {
  @NotNull
  VirtualFile[] getContentRoots();

  @NotNull
  String[] getSourceRootUrls(boolean includingTests);
}
