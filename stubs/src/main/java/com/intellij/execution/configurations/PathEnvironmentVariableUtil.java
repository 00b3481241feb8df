// Host stand-in: finds executables in the directories of the PATH environment variable.
package com.intellij.execution.configurations;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PathEnvironmentVariableUtil {
  private PathEnvironmentVariableUtil() {
  }

  /** The first executable file of that name in the given path list (null: the process's PATH). */
  @Nullable
  public static File findInPath(@NotNull String fileBaseName, @Nullable String pathVariableValue) {
    List<File> files = findAllExeFilesInPath(fileBaseName, pathVariableValue);
    return files.isEmpty() ? null : files.get(0);
  }

  @Nullable
  public static File findInPath(@NotNull String fileBaseName) {
    return findInPath(fileBaseName, null);
  }

  @NotNull
  public static List<File> findAllExeFilesInPath(@NotNull String fileBaseName) {
    return findAllExeFilesInPath(fileBaseName, null);
  }

  @NotNull
  private static List<File> findAllExeFilesInPath(@NotNull String fileBaseName, @Nullable String pathVariableValue) {
    // A null value reads this process's PATH; the platform reads PATH through its environment
    // utility, which on macOS can hold the login shell's PATH.
    String path = pathVariableValue != null ? pathVariableValue : System.getenv("PATH");
    List<File> result = new ArrayList<>();
    if (path == null) return result;
    for (String dir : path.split(File.pathSeparator)) {
      if (dir.isEmpty()) continue;
      File file = new File(dir, fileBaseName);
      if (file.isFile() && file.canExecute() && !result.contains(file)) result.add(file);
    }
    return result;
  }
}
