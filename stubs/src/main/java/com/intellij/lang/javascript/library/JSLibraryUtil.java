// Host stand-in: recognizes files of script libraries (installed packages).
package com.intellij.lang.javascript.library;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLibraryUtil {
  public static final String NODE_MODULES = "node_modules";
  private static final String[] LIBRARY_ROOT_DIR_NAMES = {NODE_MODULES, "bower_components"};
  /** The folders that hold installed packages. */
  public static final String[] LIBRARY_DIR_NAMES = LIBRARY_ROOT_DIR_NAMES;

  private JSLibraryUtil() {
  }

  /** A file inside node_modules or bower_components. */
  public static boolean isProbableLibraryFile(@NotNull VirtualFile file) {
    return hasDirectoryInPath(file, LIBRARY_ROOT_DIR_NAMES, null);
  }

  /** Whether a folder above the file (up to, not including, stopAt) has the name. */
  public static boolean hasDirectoryInPath(@NotNull VirtualFile file, @NotNull String dirName, @Nullable VirtualFile stopAt) {
    return hasDirectoryInPath(file, new String[]{dirName}, stopAt);
  }

  /** Whether a folder above the file (up to, not including, stopAt) has one of the names. */
  public static boolean hasDirectoryInPath(@NotNull VirtualFile file, @NotNull String[] dirNames, @Nullable VirtualFile stopAt) {
    for (VirtualFile dir = file.getParent(); dir != null && !dir.equals(stopAt); dir = dir.getParent()) {
      for (String name : dirNames) {
        if (name.equals(dir.getName())) return true;
      }
    }
    return false;
  }
}
