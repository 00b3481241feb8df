// Replacement of the build model: where an artifact root is copied to.
package org.jetbrains.jps.incremental.artifacts.instructions;

import org.jetbrains.annotations.NotNull;

public abstract class DestinationInfo {
  /** The folder (or, inside an archive, the archive's path followed by the path in it). */
  @NotNull
  public abstract String getOutputPath();

  /** The file on disk the output ends up in (inside an archive: the archive file). */
  @NotNull
  public abstract String getOutputFilePath();
}
