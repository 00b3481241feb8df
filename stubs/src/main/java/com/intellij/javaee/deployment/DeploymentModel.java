// Host stand-in: one deployment of a Java EE run configuration; its public fields are its stored settings.
package com.intellij.javaee.deployment;

import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.util.DefaultJDOMExternalizer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.packaging.artifacts.Artifact;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeploymentModel {
  private final CommonModel myCommonModel;
  private final DeploymentSource mySource;

  public DeploymentModel(@NotNull CommonModel commonModel, @NotNull DeploymentSource source) {
    myCommonModel = commonModel;
    mySource = source;
  }

  @NotNull
  public CommonModel getCommonModel() {
    return myCommonModel;
  }

  @NotNull
  public DeploymentSource getDeploymentSource() {
    return mySource;
  }

  @Nullable
  public Artifact getArtifact() {
    return mySource instanceof JavaeeArtifactDeploymentSourceImpl ? ((JavaeeArtifactDeploymentSourceImpl)mySource).getArtifact() : null;
  }

  public void readExternal(Element element) throws InvalidDataException {
    DefaultJDOMExternalizer.readExternal(this, element);
  }

  public void writeExternal(Element element) throws WriteExternalException {
    DefaultJDOMExternalizer.writeExternal(this, element);
  }
}
