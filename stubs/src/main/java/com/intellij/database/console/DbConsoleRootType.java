// Host stand-in: the kind of scratch files that are the query consoles of data sources: the files below the
// consoles/db folder of the configuration folder.
package com.intellij.database.console;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.Nullable;

public final class DbConsoleRootType {
  private DbConsoleRootType() {
  }

  public static boolean isConsoleFile(@Nullable VirtualFile file) {
    return file != null && file.getPath().startsWith(PathManager.getConfigPath().replace('\\', '/') + "/consoles/db/");
  }
}
