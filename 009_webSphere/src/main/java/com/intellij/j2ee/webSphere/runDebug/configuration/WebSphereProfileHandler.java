/*
 * Covers what the profile handlers supply and WebSphereModel forwards to them: ports, admin
 * creation, startup and shutdown commands, the debug variable and changed-file updates. The
 * lightweight-profile handlers and the full remote handler implement it.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.oss.server.JavaeeParameters;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.run.localRun.ExecutableObject;

import java.util.Set;

/**
 * What differs between the full and the lightweight profile, for a local or a remote run configuration.
 */
public interface WebSphereProfileHandler {
  JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) throws Exception;

  void checkConfiguration() throws RuntimeConfigurationException;

  boolean isDetectableServerPort();

  int getLocalHttpPort();

  int getServerPort();

  /**
   * May return null; the full remote handler does so.
   */
  String getLogFilePath();

  ExecutableObject createStartupExecutable();

  void getShutdownParameters(JavaeeParameters parameters, boolean debug);

  String getDebugEnvVarName();

  void updateChangedFiles(Set<String> changedFilePaths);
}
