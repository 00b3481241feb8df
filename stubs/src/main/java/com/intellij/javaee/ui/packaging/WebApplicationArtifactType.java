// Host stand-in: the web application archive artifact type.
package com.intellij.javaee.ui.packaging;

import com.intellij.packaging.artifacts.ArtifactType;
import org.jetbrains.annotations.NotNull;

public class WebApplicationArtifactType extends ArtifactType {
  public WebApplicationArtifactType() {
    this("war", "Web Application: Archive");
  }

  protected WebApplicationArtifactType(@NotNull String id, @NotNull String title) {
    super(id, title);
  }
}
