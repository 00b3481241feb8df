// Replacement of the build model: the build of one artifact.
package org.jetbrains.jps.incremental.artifacts;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.jps.model.artifact.JpsArtifact;

public class ArtifactBuildTarget {
  private final JpsArtifact myArtifact;

  public ArtifactBuildTarget(@NotNull JpsArtifact artifact) {
    myArtifact = artifact;
  }

  @NotNull
  public JpsArtifact getArtifact() {
    return myArtifact;
  }
}
