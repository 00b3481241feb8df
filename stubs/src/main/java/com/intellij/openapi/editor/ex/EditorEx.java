// Host stand-in: an editor that knows the file it edits.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;

public interface EditorEx extends Editor {
  @Nullable
  VirtualFile getVirtualFile();
}
