// Host stand-in: one side (before or after) of a change: the file it is of.
package com.intellij.openapi.vcs.changes;

import com.intellij.openapi.vcs.FilePath;
import org.jetbrains.annotations.NotNull;

public interface ContentRevision {
  @NotNull
  FilePath getFile();
}
