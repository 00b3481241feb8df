// Host stand-in: a class path: paths in order, each once.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PathsList {
  private final List<String> myPaths = new ArrayList<>();

  public void add(@NotNull String path) {
    String normalized = path.replace(File.separatorChar, '/');
    if (!myPaths.contains(normalized)) myPaths.add(normalized);
  }

  public void add(@NotNull File file) {
    add(file.getAbsolutePath());
  }

  @NotNull
  public List<String> getPathList() {
    return Collections.unmodifiableList(myPaths);
  }

  /** The paths joined by the path separator. */
  @NotNull
  public String getPathsString() {
    return String.join(File.pathSeparator, myPaths);
  }
}
