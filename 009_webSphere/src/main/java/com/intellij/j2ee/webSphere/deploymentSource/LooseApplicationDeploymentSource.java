/*
 * Describes an artifact that is deployed as a loose application, not built first and shown with
 * the XML file icon. Two sources are equal when their artifact pointers are equal. Its deployment
 * file names come from a caller-given folder path plus the artifact's module type name:
 * getLooseAppFileName builds on getLocation, which builds on getArtifactType.
 */
package com.intellij.j2ee.webSphere.deploymentSource;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.deployment.JavaeeArtifactDeploymentSourceImpl;
import com.intellij.javaee.oss.admin.ModuleTypeWrapper;
import com.intellij.javaee.oss.util.ModuleTypeUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPointer;
import com.intellij.remoteServer.configuration.deployment.DeploymentSourceType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LooseApplicationDeploymentSource extends JavaeeArtifactDeploymentSourceImpl {
  public LooseApplicationDeploymentSource(@NotNull ArtifactPointer pointer) {
    super(pointer);
  }

  @Override
  public boolean isBuildNeeded() {
    // Returning false means no artifact build is requested before deploying this source.
    return false;
  }

  @Override
  @Nullable
  public Icon getIcon() {
    return AllIcons.FileTypes.Xml;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof LooseApplicationDeploymentSource)) {
      return false;
    }

    // Only the artifact pointer is compared, so two loose sources over the same artifact pointer
    // count as the same deployment.
    return getArtifactPointer().equals(((LooseApplicationDeploymentSource)obj).getArtifactPointer());
  }

  @Override
  @NotNull
  public DeploymentSourceType<?> getType() {
    // The type is not created here but looked up by class among the registered deployment source
    // type extensions.
    return DeploymentSourceType.EP_NAME.findExtension(LooseApplicationDeploymentSourceType.class);
  }

  public String getLooseAppFileName(String exploadedAppsFolder) {
    // For a folder "apps" and a module type named X, getLocation gives "apps.X" and this returns
    // "apps.X.xml".
    return getLocation(exploadedAppsFolder) + ".xml";
  }

  @Nullable
  private String getArtifactType() {
    final Artifact artifact = getArtifact();
    // Yields null when the pointer resolves to no artifact or no module type is found for it.
    ModuleTypeWrapper moduleType = artifact != null ? ModuleTypeUtil.getModuleType(artifact) : null;
    return moduleType != null ? moduleType.getName() : null;
  }

  public String getLocation(String exploadedAppsFolder) {
    // The type name is joined to the folder path with a dot rather than a path separator.
    return exploadedAppsFolder + "." + getArtifactType();
  }
}
