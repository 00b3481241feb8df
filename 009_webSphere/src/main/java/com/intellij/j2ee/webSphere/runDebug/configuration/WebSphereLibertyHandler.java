package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.j2ee.webSphere.admin.WebSphereAdminLibertyServerImpl;
import com.intellij.j2ee.webSphere.configuration.WebSpherePortConfig;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.oss.server.JavaeeParameters;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.run.localRun.ExecutableObject;
import com.intellij.openapi.util.SystemInfo;

import java.io.File;
import java.util.Set;

/**
 * Handler for the lightweight profile: deployment edits the server's server.xml and the status is read
 * over the server's local JMX connector.
 */
public abstract class WebSphereLibertyHandler implements WebSphereProfileHandler {
  private final WebSphereModel myServerModel;

  public WebSphereLibertyHandler(WebSphereModel serverModel) {
    myServerModel = serverModel;
  }

  protected final WebSphereModel getServerModel() {
    return myServerModel;
  }

  /**
   * Whether the server runs on this machine, so that its local JMX connector can be reached.
   */
  protected abstract boolean isLocalhost();

  @Override
  public JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) throws Exception {
    return new WebSphereAdminLibertyServerImpl(myServerModel.getLibertyConfigAccessor(), isLocalhost());
  }

  public void checkConfiguration() throws RuntimeConfigurationException {
  }

  public boolean isDetectableServerPort() {
    return false;
  }

  public int getLocalHttpPort() {
    return WebSpherePortConfig.get(myServerModel);
  }

  public int getServerPort() {
    return getLocalHttpPort();
  }

  public String getLogFilePath() {
    return myServerModel.getLibertyConfigAccessor().getLogFile().getAbsolutePath();
  }

  public ExecutableObject createStartupExecutable() {
    return null;
  }

  public void getShutdownParameters(JavaeeParameters parameters, boolean debug) {
  }

  protected File getServerScript() {
    return myServerModel.getLibertyConfigAccessor().getScriptPath(SystemInfo.isWindows ? "server.bat" : "server");
  }

  /**
   * The server script passes this variable on to the server's JVM.
   */
  public String getDebugEnvVarName() {
    return "JVM_ARGS";
  }

  /**
   * The server picks changed files up by itself.
   */
  public void updateChangedFiles(Set<String> changedFilePaths) {
  }
}
