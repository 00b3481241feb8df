/*
 * Persists a loose-application deployment source as one name attribute holding its artifact's
 * name. On load, that name is turned back into an artifact pointer through the project's pointer
 * manager.
 */
package com.intellij.j2ee.webSphere.deploymentSource;

import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.ArtifactPointerManager;
import com.intellij.remoteServer.configuration.deployment.DeploymentSourceType;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Stores a loose application by the name of its artifact.
 */
public class LooseApplicationDeploymentSourceType extends DeploymentSourceType<LooseApplicationDeploymentSource> {
  @NonNls private static final String NAME_ATTRIBUTE = "name";

  public LooseApplicationDeploymentSourceType() {
    super("loose-application");
  }

  @NotNull
  @Override
  public LooseApplicationDeploymentSource load(@NotNull Element tag, @NotNull Project project) {
    return new LooseApplicationDeploymentSource(ArtifactPointerManager.getInstance(project).createPointer(tag.getAttributeValue(NAME_ATTRIBUTE)));
  }

  @Override
  public void save(@NotNull LooseApplicationDeploymentSource source, @NotNull Element tag) {
    // Writes the same attribute that load reads. A save followed by a load gives a pointer to an
    // artifact with the same name.
    tag.setAttribute(NAME_ATTRIBUTE, source.getArtifactPointer().getArtifactName());
  }
}
