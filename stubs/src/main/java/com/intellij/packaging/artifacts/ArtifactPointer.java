// Host stand-in: refers to an artifact by name.
package com.intellij.packaging.artifacts;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ArtifactPointer {
  @NotNull
  String getArtifactName();

  @Nullable
  Artifact getArtifact();
}
