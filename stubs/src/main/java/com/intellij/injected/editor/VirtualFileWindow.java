// Host stand-in: the file of an injected fragment, which stands inside its host's file.
package com.intellij.injected.editor;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface VirtualFileWindow {
  /** The host's file. */
  @NotNull
  VirtualFile getDelegate();
}
