// Host stand-in: the server side of a Java EE run configuration: its home, libraries, ports, scripts and admin.
// Its public String, int and boolean fields are its stored settings.
package com.intellij.javaee.oss.server;

import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.localRun.CommandLineExecutableObject;
import com.intellij.javaee.run.localRun.ExecutableObject;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.util.DefaultJDOMExternalizer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.Collections;
import java.util.List;

public abstract class JavaeeServerModel {
  public String USERNAME = "";
  public String PASSWORD = "";

  private CommonModel myCommonModel;

  public void setCommonModel(@NotNull CommonModel commonModel) {
    myCommonModel = commonModel;
  }

  public CommonModel getCommonModel() {
    return myCommonModel;
  }

  /** The install's home folder; "" without an install. */
  @NotNull
  public String getHome() {
    ApplicationServer server = myCommonModel == null ? null : myCommonModel.getApplicationServer();
    return server != null && server.getPersistentData() instanceof JavaeePersistentData ? ((JavaeePersistentData)server.getPersistentData()).HOME : "";
  }

  @NotNull
  public File getPathUnderHome(@NotNull String relativePath) {
    return new File(getHome(), relativePath);
  }

  @NotNull
  public List<File> getLibraries() {
    ApplicationServer server = myCommonModel == null ? null : myCommonModel.getApplicationServer();
    return server == null ? Collections.emptyList() : server.getLibraries();
  }

  public abstract int getDefaultPort();

  /** The HTTP port the applications answer on. */
  public int getLocalPort() {
    return getDefaultPort();
  }

  /** The port whose being open shows that the server runs, and that the admin connects to. */
  public int getServerPort() {
    return getLocalPort();
  }

  public boolean isDetectableServerPort() {
    return true;
  }

  public abstract SettingsEditor<CommonModel> getEditor();

  public abstract JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) throws Exception;

  public void checkConfiguration() throws RuntimeConfigurationException {
  }

  @Nullable
  protected String getLogFilePath(String home) {
    return null;
  }

  @Nullable
  public String getLogFilePath() {
    return getLogFilePath(getHome());
  }

  @Nullable
  public ExecutableObject getDefaultStartupScript() {
    return null;
  }

  protected void getShutdownParameters(JavaeeParameters parameters, boolean debug) {
  }

  /** The stop script made from getShutdownParameters; null when they are empty. */
  @Nullable
  public ExecutableObject getDefaultShutdownScript() {
    JavaeeParameters parameters = new JavaeeParameters();
    getShutdownParameters(parameters, false);
    return parameters.getParameters().isEmpty() ? null : new CommandLineExecutableObject(parameters.getParameters().toArray(new String[0]));
  }

  /** The environment variable through which the startup script passes debug options to the server's JVM. */
  @Nullable
  public String getDebugEnvVarName() {
    return null;
  }

  public void readExternal(Element element) throws InvalidDataException {
    DefaultJDOMExternalizer.readExternal(this, element);
  }

  public void writeExternal(Element element) throws WriteExternalException {
    DefaultJDOMExternalizer.writeExternal(this, element);
  }
}
