// Host stand-in: makes the properties of a kind that artifacts carry.
package com.intellij.packaging.artifacts;

import org.jetbrains.annotations.NotNull;

public abstract class ArtifactPropertiesProvider {
  private final String myId;

  protected ArtifactPropertiesProvider(@NotNull String id) {
    myId = id;
  }

  @NotNull
  public final String getId() {
    return myId;
  }

  /** The properties an artifact of the type has before any are set. */
  @NotNull
  public abstract ArtifactProperties<?> createProperties(@NotNull ArtifactType artifactType);
}
