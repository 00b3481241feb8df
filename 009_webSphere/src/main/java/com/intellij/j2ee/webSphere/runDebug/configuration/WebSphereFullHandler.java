/*
 * Base for full-profile WebSphere handlers, sharing admin connection setup and deployment checks.
 * createServerAdmin builds an agent process factory that runs on the JDK found under the server
 * home. It hands that factory to WebSphereAdminServerImpl together with the model's libraries, the
 * version, and the two values subclasses must supply: the admin server parameters and whether
 * deployment is supported. checkConfiguration walks every deployment of the run configuration and
 * rejects loose application sources and web application artifacts.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.j2ee.webSphere.admin.WebSphereAdminServerImpl;
import com.intellij.j2ee.webSphere.admin.WebSphereAdminServerParameters;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersion;
import com.intellij.j2ee.webSphere.deploymentSource.LooseApplicationDeploymentSource;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.oss.agent.ProcessAgentProxyFactory;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.ui.packaging.WebApplicationArtifactType;
import com.intellij.openapi.projectRoots.JavaSdk;
import com.intellij.openapi.projectRoots.JdkUtil;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.util.Consumer;

public abstract class WebSphereFullHandler implements WebSphereProfileHandler {
  private final WebSphereModel myServerModel;
  private final WebSphereVersion myVersion;

  public WebSphereFullHandler(WebSphereModel serverModel, WebSphereVersion version) {
    myServerModel = serverModel;
    myVersion = version;
  }

  protected final WebSphereModel getServerModel() {
    return myServerModel;
  }

  protected final WebSphereVersion getVersion() {
    return myVersion;
  }

  public boolean isDetectableServerPort() {
    // Full profiles always report the server port as detectable; the local model passes this on
    // through its profile handler.
    return true;
  }

  @Override
  public JavaeeAdmin createServerAdmin(final JavaeeServerInstance serverInstance) throws Exception {
    // The agent process factory is customised only in which JDK it launches and which VM
    // properties it passes.
    final ProcessAgentProxyFactory agentProxyFactory = new ProcessAgentProxyFactory(serverInstance) {
      @Override
      protected Sdk getJdk() {
        // A new JDK entry is created on every call from the "java" directory under the server
        // home, always under the same fixed name.
        final String path = myServerModel.getPathUnderHome("java").getAbsolutePath();
        return JavaSdk.getInstance().createJdk("WebSphere IBM JDK", path, false);
      }

      @Override
      protected void customizeParameters(final JavaParameters parameters) {
        // When the project uses a dynamic classpath, the agent VM gets this property set to
        // "true".
        if (JdkUtil.useDynamicClasspath(myServerModel.getCommonModel().getProject())) {
          parameters.getVMParametersList().addProperty("idea.do.not.escape.classpath.url", Boolean.TRUE.toString());
        }
      }
    };

    // Profile text reported by the admin server is parsed only for remote models; for any other
    // model it is dropped.
    final Consumer<String> profileConsumer = s -> {
      if (myServerModel instanceof WebSphereRemoteModel) {
        ((WebSphereRemoteModel)myServerModel).parseProfile(s);
      }
    };
    // getAdminServerParameters is called here, so a RuntimeConfigurationException it throws stops
    // admin creation.
    return new WebSphereAdminServerImpl(agentProxyFactory, myServerModel.getLibraries(), myVersion, getAdminServerParameters(),
                                        isDeploymentSupported(), profileConsumer);
  }

  public void checkConfiguration() throws RuntimeConfigurationException {
    // The first failing deployment ends the check with an exception, and the source check runs
    // before the artifact type check.
    for (DeploymentModel deployment : myServerModel.getCommonModel().getDeploymentModels()) {
      checkDeploymentSource(deployment);
      Artifact artifact = deployment.getArtifact();
      // Deployments whose artifact cannot be resolved skip the artifact type check.
      if (artifact != null) {
        checkArtifactType(artifact.getArtifactType());
      }
    }
  }

  /**
   * The base rule rejects web application (WAR) artifacts; any other artifact type passes unless a
   * subclass overrides this.
   */
  protected void checkArtifactType(ArtifactType artifactType) throws RuntimeConfigurationException {
    if (artifactType instanceof WebApplicationArtifactType) {
      throw new RuntimeConfigurationError("WebSphere Full profile doesn't support deployment of WARs");
    }
  }

  protected void checkDeploymentSource(DeploymentModel deployment) throws RuntimeConfigurationException {
    // Loose application sources are refused for every full-profile handler unless a subclass
    // overrides this check.
    if (deployment.getDeploymentSource() instanceof LooseApplicationDeploymentSource) {
      throw new RuntimeConfigurationError("WebSphere Full profile doesn't support deployment of Loose applications");
    }
  }

  /**
   * Supplies the security, store, cell, node and server values the admin server connects with; may
   * fail with a configuration error.
   */
  protected abstract WebSphereAdminServerParameters getAdminServerParameters() throws RuntimeConfigurationException;

  /**
   * Passed to WebSphereAdminServerImpl when the admin is created.
   */
  protected abstract boolean isDeploymentSupported();

  public String getDebugEnvVarName() {
    // Names the environment variable used to switch the server into debug mode.
    return "DEBUG";
  }

}
