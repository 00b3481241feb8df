// Host stand-in: a reference to a file by its path, resolved when asked.
package com.intellij.openapi.paths;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PathReference {
  private final String myPath;

  public PathReference(@NotNull String path) {
    myPath = path;
  }

  @NotNull
  public String getPath() {
    return myPath;
  }

  /** The element the path stands for; null when it resolves to nothing. */
  @Nullable
  public PsiElement resolve() {
    return null;
  }

  @Override
  public String toString() {
    return myPath;
  }
}
