/*
 * Handles a lightweight-profile server on this machine. Before a run, the server's JMX admin setup
 * is checked. Start and stop commands are built from the server script and SERVER_NAME.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.j2ee.webSphere.configuration.WebSphereLibertyConfig;
import com.intellij.javaee.oss.server.JavaeeParameters;
import com.intellij.javaee.run.localRun.CommandLineExecutableObject;
import com.intellij.javaee.run.localRun.ExecutableObject;

/**
 * Local lightweight profile: the server script starts and stops the server of SERVER_NAME, and the
 * server's config must enable the local JMX connector.
 */
public class WebSphereLibertyLocalHandler extends WebSphereLibertyHandler {
  /**
   * The same object that the base class holds, kept with its local type because checkJmxAdmin is
   * given a WebSphereLocalModel.
   */
  private final WebSphereLocalModel myLocalModel;

  public WebSphereLibertyLocalHandler(WebSphereLocalModel serverModel) {
    super(serverModel);
    myLocalModel = serverModel;
  }

  @Override
  protected boolean isLocalhost() {
    // Always true, so the admin object may use the local JMX connector.
    return true;
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    WebSphereLibertyConfig.checkJmxAdmin(myLocalModel);
  }

  @Override
  public ExecutableObject createStartupExecutable() {
    // With SERVER_NAME defaultServer this runs the script's absolute path, then start, then
    // defaultServer. getShutdownParameters passes the same script and name with stop.
    return new CommandLineExecutableObject(new String[]{getServerScript().getAbsolutePath(), "start", myLocalModel.SERVER_NAME});
  }

  @Override
  public void getShutdownParameters(JavaeeParameters parameters, boolean debug) {
    parameters.add(getServerScript());
    parameters.add("stop");
    parameters.add(myLocalModel.SERVER_NAME);
  }
}
