// Host stand-in: the module kind of an artifact, from its artifact type (archive or exploded).
package com.intellij.javaee.oss.util;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.oss.admin.ModuleTypeWrapper;
import com.intellij.packaging.artifacts.Artifact;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ModuleTypeUtil {
  @Nullable
  public static ModuleTypeWrapper getModuleType(@NotNull DeploymentModel deployment) {
    Artifact artifact = deployment.getArtifact();
    return artifact == null ? null : getModuleType(artifact);
  }

  @Nullable
  public static ModuleTypeWrapper getModuleType(@NotNull Artifact artifact) {
    if (artifact.getArtifactType() == null) return null;
    String id = artifact.getArtifactType().getId();
    if (id.startsWith("exploded-")) id = id.substring("exploded-".length());
    switch (id) {
      case "ear": return ModuleTypeWrapper.EAR;
      case "war": return ModuleTypeWrapper.WAR;
      case "ejb": return ModuleTypeWrapper.EJB;
      default: return null;
    }
  }
}
