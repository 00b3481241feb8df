/*
 * A single shared provider under the id "gradle-properties", reached through getInstance because
 * the constructor is private. createProperties ignores the artifact type and returns new, empty
 * GradleArtifactProperties on every call; the import test reads an artifact's external project
 * path through it.
 */
package org.jetbrains.plugins.gradle.service.project.data.javaee;

import com.intellij.packaging.artifacts.ArtifactProperties;
import com.intellij.packaging.artifacts.ArtifactPropertiesProvider;
import com.intellij.packaging.artifacts.ArtifactType;

import org.jetbrains.annotations.NotNull;

/**
 * Gives artifacts their build project properties.
 */
public class GradleArtifactPropertiesProvider extends ArtifactPropertiesProvider {
  private static final GradleArtifactPropertiesProvider INSTANCE = new GradleArtifactPropertiesProvider();

  private GradleArtifactPropertiesProvider() {
    super("gradle-properties");
  }

  @NotNull
  public static GradleArtifactPropertiesProvider getInstance() {
    return INSTANCE;
  }

  @NotNull
  @Override
  public ArtifactProperties<?> createProperties(@NotNull ArtifactType artifactType) {
    return new GradleArtifactProperties();
  }
}
