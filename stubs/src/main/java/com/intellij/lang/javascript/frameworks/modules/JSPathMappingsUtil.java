// Host stand-in: resolves the paths that module mappings name.
package com.intellij.lang.javascript.frameworks.modules;

import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSPathMappingsUtil {
  private JSPathMappingsUtil() {
  }

  /** The file at an absolute path, or at a path relative to the directory. */
  @Nullable
  public static VirtualFile getRelativeOrAbsoluteFilePath(@NotNull String path, @NotNull VirtualFile directory) {
    String independent = FileUtil.toSystemIndependentName(path);
    if (FileUtil.isAbsolute(independent)) return LocalFileSystem.getInstance().findFileByPath(independent);
    return directory.findFileByRelativePath(independent);
  }
}
