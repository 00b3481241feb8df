/*
 * Holds the settings common to both run configurations and forwards ports, admin creation,
 * startup, shutdown, debug variable and changed-file updates to a profile handler. The handler is
 * picked from the configured application server's version: a lightweight profile gets
 * createLibertyHandler and any other version gets createFullHandler, both supplied by subclasses.
 * checkConfiguration rebuilds and checks the handler. Other calls reuse the cached handler or
 * build it on first use, rethrowing a configuration error as IllegalStateException.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.j2ee.webSphere.WebSphereBundle;
import com.intellij.j2ee.webSphere.configuration.WebSphereLibertyConfigAccessor;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersion;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersionUtil;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.oss.server.JavaeeDeploymentProvider;
import com.intellij.javaee.oss.server.JavaeeParameters;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.oss.server.JavaeeServerModel;
import com.intellij.javaee.run.localRun.ExecutableObject;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Settings shared by the local and remote run configurations. SERVER_NAME names the server folder under
 * usr/servers for the lightweight profile and the server of CELL_NAME/NODE_NAME in PROFILE_PATH for the
 * full profile; what differs between the profiles is left to the profile handler.
 */
public abstract class WebSphereModel extends JavaeeServerModel {
  /**
   * Returned by getDefaultPort, which the full remote handler also reports as its local HTTP port.
   */
  private static final int DEFAULT_HTTP_PORT = 9080;
  /**
   * Initial SOAP_PORT of a new model; the remote editor can overwrite it with any parsed integer.
   */
  private static final int DEFAULT_SOAP_PORT = 8880;

  public String SERVER_NAME = "";
  public String PROFILE_PATH = "";
  public String CELL_NAME = "";
  public String NODE_NAME = "";
  public int SOAP_PORT = DEFAULT_SOAP_PORT;

  /**
   * Cached handler, replaced on every checkConfiguration and otherwise created lazily by
   * getProfileHandler.
   */
  private WebSphereProfileHandler myProfileHandler;

  protected abstract WebSphereFullHandler createFullHandler(WebSphereVersion version) throws RuntimeConfigurationException;

  protected abstract WebSphereLibertyHandler createLibertyHandler() throws RuntimeConfigurationException;

  /**
   * The id of a deployment in the lightweight profile's server.xml, its apps folder and its MBean name.
   */
  public static String getLibertyDeploymentId(DeploymentModel deployment) {
    return JavaeeDeploymentProvider.getDefaultDeploymentNameWithMinuses(deployment);
  }

  public WebSphereLibertyConfigAccessor getLibertyConfigAccessor() {
    // Builds a new accessor bound to this model on every call.
    return new WebSphereLibertyConfigAccessor(this);
  }

  @Nullable
  public WebSphereVersion getVersion() {
    // Null when the common model has no application server; createProfileHandler turns that case
    // into an error.
    return getCommonModel().getApplicationServer() == null ? null : WebSphereVersionUtil.createVersion(getCommonModel().getApplicationServer());
  }

  public boolean isLibertyProfile() {
    final WebSphereVersion version = getVersion();
    return version != null && version.isLibertyProfile();
  }

  private WebSphereProfileHandler createProfileHandler() throws RuntimeConfigurationException {
    final WebSphereVersion version = getVersion();
    if (version == null) {
      // An unknown version is reported as a configuration error whose message includes the home.
      throw new RuntimeConfigurationError(WebSphereBundle.message("error.server.version.unknown", getHome()));
    }
    return version.isLibertyProfile() ? createLibertyHandler() : createFullHandler(version);
  }

  /**
   * The handler made by the last check of the configuration, or a new one when there was none.
   */
  protected WebSphereProfileHandler getProfileHandler() {
    if (myProfileHandler == null) {
      try {
        myProfileHandler = createProfileHandler();
      }
      catch (RuntimeConfigurationException e) {
        // The forwarding methods declare no RuntimeConfigurationException, so it is rethrown
        // unchecked with the same message and cause.
        throw new IllegalStateException(e.getMessage(), e);
      }
    }
    return myProfileHandler;
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    super.checkConfiguration();
    // Assigned before the handler's own check runs, so the new handler stays cached even when that
    // check throws.
    myProfileHandler = createProfileHandler();
    myProfileHandler.checkConfiguration();
  }

  @Override
  public int getDefaultPort() {
    return DEFAULT_HTTP_PORT;
  }

  @Override
  public int getLocalPort() {
    // Each port call may build the handler, so it can throw IllegalStateException when no version
    // is known.
    return getProfileHandler().getLocalHttpPort();
  }

  @Override
  public int getServerPort() {
    return getProfileHandler().getServerPort();
  }

  @Override
  public JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) throws Exception {
    return getProfileHandler().createServerAdmin(serverInstance);
  }

  @Override
  public ExecutableObject getDefaultStartupScript() {
    return getProfileHandler().createStartupExecutable();
  }

  @Override
  protected void getShutdownParameters(JavaeeParameters parameters, boolean debug) {
    getProfileHandler().getShutdownParameters(parameters, debug);
  }

  @Override
  public String getDebugEnvVarName() {
    return getProfileHandler().getDebugEnvVarName();
  }

  public void updateChangedFiles(Set<String> changedFilePaths) {
    getProfileHandler().updateChangedFiles(changedFilePaths);
  }
}
