// Host stand-in: the Java EE server run configuration: a server model, an application server and the deployments.
// A local one runs the model's startup script.
package com.intellij.javaee.run.configuration;

import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.oss.server.JavaeeIntegration;
import com.intellij.javaee.oss.server.JavaeeServerModel;
import com.intellij.javaee.run.localRun.ExecutableObject;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.packaging.artifacts.Artifact;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommonStrategy extends RunConfigurationBase implements CommonModel {
  private final boolean myLocal;
  private final JavaeeServerModel myServerModel;
  private final JavaeeIntegration myIntegration;
  private final List<DeploymentModel> myDeploymentModels = new ArrayList<>();
  private ApplicationServer myApplicationServer;
  public String HOST = "localhost";

  public CommonStrategy(@NotNull Project project, ConfigurationFactory factory, boolean local, @NotNull JavaeeServerModel serverModel,
                        @NotNull JavaeeIntegration integration) {
    super(project, factory, factory == null ? null : factory.getName());
    myLocal = local;
    myServerModel = serverModel;
    myIntegration = integration;
    serverModel.setCommonModel(this);
  }

  @Nullable
  @Override
  public ApplicationServer getApplicationServer() {
    return myApplicationServer;
  }

  public void setApplicationServer(@Nullable ApplicationServer applicationServer) {
    myApplicationServer = applicationServer;
  }

  @Override
  public JavaeeServerModel getServerModel() {
    return myServerModel;
  }

  @Override
  public boolean isLocal() {
    return myLocal;
  }

  @Override
  public String getHost() {
    return myLocal ? "localhost" : HOST;
  }

  /** Adds a deployment of the source, made by the integration. */
  @NotNull
  public DeploymentModel addDeployment(@NotNull DeploymentSource source) {
    DeploymentModel model = myIntegration.createNewDeploymentModel(this, source);
    myDeploymentModels.add(model);
    return model;
  }

  @Override
  public List<DeploymentModel> getDeploymentModels() {
    return Collections.unmodifiableList(myDeploymentModels);
  }

  @Nullable
  @Override
  public DeploymentModel getDeploymentModel(Artifact artifact) {
    for (DeploymentModel model : myDeploymentModels) {
      if (artifact.equals(model.getArtifact())) return model;
    }
    return null;
  }

  @Override
  public List<Artifact> getDeployedArtifacts() {
    List<Artifact> result = new ArrayList<>();
    for (DeploymentModel model : myDeploymentModels) {
      if (model.getArtifact() != null) result.add(model.getArtifact());
    }
    return result;
  }

  @NotNull
  @Override
  public SettingsEditor<CommonModel> getConfigurationEditor() {
    return myServerModel.getEditor();
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    myServerModel.checkConfiguration();
  }

  @Nullable
  @Override
  public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) throws ExecutionException {
    ExecutableObject script = myLocal ? myServerModel.getDefaultStartupScript() : null;
    // A remote configuration, or a model with no startup script, gets null here and so does not
    // run; the host also runs remote configurations, which connect to a running server.
    if (script == null) return null;
    return (e, runner) -> new DefaultExecutionResult(null, script.createProcessHandler(myServerModel.getHome(), Collections.emptyMap()));
  }

  @Override
  public void readExternal(Element element) throws InvalidDataException {
    // Only the server model's settings are read here (and written below); the host also stores the
    // configuration's server and deployments.
    myServerModel.readExternal(element);
  }

  @Override
  public void writeExternal(Element element) throws WriteExternalException {
    myServerModel.writeExternal(element);
  }
}
