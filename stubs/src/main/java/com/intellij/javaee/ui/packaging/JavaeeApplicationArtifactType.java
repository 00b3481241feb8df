// Host stand-in: the enterprise application archive artifact type.
package com.intellij.javaee.ui.packaging;

import com.intellij.packaging.artifacts.ArtifactType;
import org.jetbrains.annotations.NotNull;

public class JavaeeApplicationArtifactType extends ArtifactType {
  public JavaeeApplicationArtifactType() {
    this("ear", "Java EE Application: Archive");
  }

  protected JavaeeApplicationArtifactType(@NotNull String id, @NotNull String title) {
    super(id, title);
  }
}
