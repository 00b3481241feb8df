/*
 * Handles a full-profile server on another machine. The SOAP port is its server port and the
 * model's default port is its local HTTP port. Admin connection parameters come from the model's
 * profile path, user name, cell, node and server.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.j2ee.webSphere.admin.WebSphereAdminServerParameters;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersion;
import com.intellij.javaee.oss.server.JavaeeParameters;
import com.intellij.javaee.run.localRun.ExecutableObject;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;
import java.util.Set;

/**
 * Remote full profile: the agent connects to the server's SOAP port; deployment is possible once cell,
 * node and server are chosen, until then the agent only reports the server's profile.
 */
public class WebSphereFullRemoteHandler extends WebSphereFullHandler {
  public WebSphereFullRemoteHandler(WebSphereModel serverModel, WebSphereVersion version) {
    super(serverModel, version);
  }

  public int getLocalHttpPort() {
    return getServerModel().getDefaultPort();
  }

  public int getServerPort() {
    return getServerModel().SOAP_PORT;
  }

  /**
   * No log file path is offered; null is returned.
   */
  public String getLogFilePath() {
    return null;
  }

  /**
   * Returns null, so no startup executable is built. getShutdownParameters likewise adds nothing.
   */
  public ExecutableObject createStartupExecutable() {
    return null;
  }

  public void getShutdownParameters(JavaeeParameters parameters, boolean debug) {
  }

  /**
   * Changed files are not copied anywhere for this handler; the call does nothing.
   */
  public void updateChangedFiles(Set<String> changedFilePaths) {
  }

  protected WebSphereAdminServerParameters getAdminServerParameters() {
    final WebSphereModel model = getServerModel();
    // Key and trust stores are resolved under PROFILE_PATH's etc folder. For example, a profile of
    // /opt/was/profiles/p1 gives /opt/was/profiles/p1/etc/trust.p12.
    final File profile = new File(FileUtil.toSystemDependentName(model.PROFILE_PATH));
    return new WebSphereAdminServerParameters() {
      public boolean isSecured() {
        // Security is on whenever a user name is set. An empty or null USERNAME means an unsecured
        // connection.
        return !StringUtil.isEmpty(model.USERNAME);
      }

      public String getTrustStorePath() {
        return new File(profile, "etc/trust.p12").getAbsolutePath();
      }

      public String getTrustStorePassword() {
        return "WebAS";
      }

      public String getKeyStorePath() {
        return new File(profile, "etc/key.p12").getAbsolutePath();
      }

      public String getKeyStorePassword() {
        return "WebAS";
      }

      public String getCellName() {
        return model.CELL_NAME;
      }

      public String getNodeName() {
        return model.NODE_NAME;
      }

      public String getServerName() {
        return model.SERVER_NAME;
      }

      // Always true here, so the archive is uploaded before it is deployed.
      public boolean isUploadEARBeforeDeploy() {
        return true;
      }
    };
  }

  protected boolean isDeploymentSupported() {
    final WebSphereModel model = getServerModel();
    // Cell, node and server must all be non-empty. For example, with CELL_NAME and NODE_NAME set
    // but SERVER_NAME empty, deployment stays unsupported.
    return !StringUtil.isEmpty(model.CELL_NAME) && !StringUtil.isEmpty(model.NODE_NAME) && !StringUtil.isEmpty(model.SERVER_NAME);
  }
}
