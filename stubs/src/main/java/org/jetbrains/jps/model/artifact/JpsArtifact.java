// Replacement of the build model: an artifact of the project model.
package org.jetbrains.jps.model.artifact;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JpsArtifact {
  @NotNull
  String getName();

  /** The output folder of an exploded artifact, the archive file of an archive. */
  @Nullable
  String getOutputFilePath();
}
