// Host stand-in: an artifact as a deployment source; sources are equal when their pointers are.
package com.intellij.javaee.deployment;

import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPointer;
import com.intellij.remoteServer.configuration.deployment.DeploymentSourceType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.io.File;

public class JavaeeArtifactDeploymentSourceImpl implements DeploymentSource {
  private final ArtifactPointer myPointer;

  public JavaeeArtifactDeploymentSourceImpl(@NotNull ArtifactPointer pointer) {
    myPointer = pointer;
  }

  @NotNull
  public ArtifactPointer getArtifactPointer() {
    return myPointer;
  }

  @Nullable
  public Artifact getArtifact() {
    return myPointer.getArtifact();
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return myPointer.getArtifactName();
  }

  @Nullable
  @Override
  public File getFile() {
    Artifact artifact = getArtifact();
    String path = artifact == null ? null : artifact.getOutputFilePath();
    return path == null ? null : new File(path);
  }

  @Nullable
  @Override
  public Icon getIcon() {
    // This stub gives no icon, unlike IntelliJ, which shows the artifact's icon.
    return null;
  }

  @Override
  public boolean isBuildNeeded() {
    return true;
  }

  @NotNull
  @Override
  public DeploymentSourceType<?> getType() {
    return DeploymentSourceType.EP_NAME.findExtension(JavaeeArtifactDeploymentSourceType.class);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof JavaeeArtifactDeploymentSourceImpl && myPointer.equals(((JavaeeArtifactDeploymentSourceImpl)o).myPointer);
  }

  @Override
  public int hashCode() {
    return myPointer.hashCode();
  }
}
