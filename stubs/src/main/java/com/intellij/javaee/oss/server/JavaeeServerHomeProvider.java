// Host stand-in: paths under the home folder of an install (given by the install or by a run configuration's model).
package com.intellij.javaee.oss.server;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import org.jetbrains.annotations.NotNull;

import java.io.File;

public class JavaeeServerHomeProvider {
  private final ApplicationServer myApplicationServer;
  private final JavaeeServerModel myModel;

  public JavaeeServerHomeProvider(@NotNull ApplicationServer applicationServer) {
    myApplicationServer = applicationServer;
    myModel = null;
  }

  public JavaeeServerHomeProvider(@NotNull JavaeeServerModel model) {
    myApplicationServer = null;
    myModel = model;
  }

  public String getHome() {
    return myModel != null ? myModel.getHome() : ((JavaeePersistentData)myApplicationServer.getPersistentData()).HOME;
  }

  @NotNull
  public File getPathUnderHome(@NotNull String relativePath) {
    return new File(getHome(), relativePath);
  }
}
