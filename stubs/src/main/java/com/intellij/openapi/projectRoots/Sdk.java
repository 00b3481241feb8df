// Host stand-in: a software development kit (here a JDK home folder).
package com.intellij.openapi.projectRoots;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Sdk {
  @NotNull
  String getName();

  @Nullable
  String getHomePath();
}
