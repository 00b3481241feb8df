// Host stand-in: a changeable copy of a project's artifacts; commit() makes the changes the project's.
package com.intellij.packaging.artifacts;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public interface ModifiableArtifactModel {
  @NotNull
  Collection<? extends Artifact> getAllArtifactsIncludingInvalid();

  @Nullable
  Artifact findArtifact(@NotNull String name);

  @NotNull
  ModifiableArtifact addArtifact(@NotNull String name, @NotNull ArtifactType artifactType);

  @NotNull
  ModifiableArtifact getOrCreateModifiableArtifact(@NotNull Artifact artifact);

  void removeArtifact(@NotNull Artifact artifact);

  void commit();
}
