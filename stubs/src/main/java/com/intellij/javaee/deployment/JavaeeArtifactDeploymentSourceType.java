// Host stand-in: stores an artifact deployment source by the artifact's name.
package com.intellij.javaee.deployment;

import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.ArtifactPointerManager;
import com.intellij.remoteServer.configuration.deployment.DeploymentSourceType;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public class JavaeeArtifactDeploymentSourceType extends DeploymentSourceType<JavaeeArtifactDeploymentSourceImpl> {
  public JavaeeArtifactDeploymentSourceType() {
    super("artifact");
  }

  @NotNull
  @Override
  public JavaeeArtifactDeploymentSourceImpl load(@NotNull Element tag, @NotNull Project project) {
    return new JavaeeArtifactDeploymentSourceImpl(ArtifactPointerManager.getInstance(project).createPointer(tag.getAttributeValue("name")));
  }

  @Override
  public void save(@NotNull JavaeeArtifactDeploymentSourceImpl source, @NotNull Element tag) {
    tag.setAttribute("name", source.getArtifactPointer().getArtifactName());
  }
}
