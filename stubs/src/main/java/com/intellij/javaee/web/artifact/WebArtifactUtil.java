// Host stand-in: the web application artifact types, as registered at the packaging.artifactType extension point.
package com.intellij.javaee.web.artifact;

import com.intellij.packaging.artifacts.ArtifactType;
import org.jetbrains.annotations.NotNull;

public class WebArtifactUtil {
  private static final WebArtifactUtil ourInstance = new WebArtifactUtil();

  @NotNull
  public static WebArtifactUtil getInstance() {
    return ourInstance;
  }

  @NotNull
  public ArtifactType getWarArtifactType() {
    return ArtifactType.findById("war");
  }

  @NotNull
  public ArtifactType getExplodedWarArtifactType() {
    return ArtifactType.findById("exploded-war");
  }
}
