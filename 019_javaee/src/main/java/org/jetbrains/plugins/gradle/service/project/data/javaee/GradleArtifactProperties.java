package org.jetbrains.plugins.gradle.service.project.data.javaee;

import com.intellij.packaging.artifacts.ArtifactProperties;

import org.jetbrains.annotations.Nullable;

/**
 * Marks an artifact made by the build project import with the path of the linked build project it came from.
 * Properties without that path have no state.
 */
public class GradleArtifactProperties extends ArtifactProperties<GradleArtifactProperties> {
  @Nullable private String myExternalProjectPath;

  @Nullable
  @Override
  public GradleArtifactProperties getState() {
    return myExternalProjectPath == null ? null : this;
  }

  @Override
  public void loadState(GradleArtifactProperties state) {
    myExternalProjectPath = state.myExternalProjectPath;
  }

  @Nullable
  public String getExternalProjectPath() {
    return myExternalProjectPath;
  }

  public void setExternalProjectPath(@Nullable String externalProjectPath) {
    myExternalProjectPath = externalProjectPath;
  }
}
