// Host stand-in: properties that a provider keeps for an artifact, as a state object.
package com.intellij.packaging.artifacts;

import org.jetbrains.annotations.Nullable;

public abstract class ArtifactProperties<S> {
  /** The state to store; null when there is nothing to store. */
  @Nullable
  public abstract S getState();

  public abstract void loadState(S state);
}
