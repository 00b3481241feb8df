// Host stand-in: an artifact of a project: its name, type and output.
package com.intellij.packaging.artifacts;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Artifact {
  @NotNull
  String getName();

  @Nullable
  ArtifactType getArtifactType();

  /** The output folder. */
  @Nullable
  String getOutputPath();

  /** The output folder of an exploded artifact, the archive file of an archive. */
  @Nullable
  String getOutputFilePath();

  /** The properties the provider keeps for the artifact; null for an artifact read from the project files. */
  @Nullable
  default ArtifactProperties<?> getProperties(@NotNull ArtifactPropertiesProvider propertiesProvider) {
    return null;
  }
}
