// Host stand-in: an artifact being changed in a modifiable artifact model.
package com.intellij.packaging.artifacts;

import com.intellij.packaging.elements.CompositePackagingElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ModifiableArtifact extends Artifact {
  @NotNull
  CompositePackagingElement<?> getRootElement();

  void setOutputPath(@Nullable String outputPath);

  void setProperties(@NotNull ArtifactPropertiesProvider provider, ArtifactProperties<?> properties);
}
