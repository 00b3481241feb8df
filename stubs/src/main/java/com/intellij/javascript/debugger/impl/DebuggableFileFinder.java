// Host stand-in: finds the local file of a script's URL.
package com.intellij.javascript.debugger.impl;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Url;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DebuggableFileFinder {
  @Nullable
  VirtualFile findFile(@NotNull Url url);
}
