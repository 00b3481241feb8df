/*
 * Full-profile handler for a WebSphere server on this machine, reading ports, log file, profile
 * and names from a WebSphereServerConfiguration. Startup runs through WebSphereStartupExecutable,
 * and shutdown runs through the profile's shutdown script. Before the inherited admin connection
 * is built, the profile's properties are copied into JVM system properties. Between deployments,
 * updateChangedFiles copies changed files from each exploded artifact's output into the matching
 * application folder under the profile's installedApps directory.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.j2ee.webSphere.admin.WebSphereAdminServerImpl;
import com.intellij.j2ee.webSphere.admin.WebSphereAdminServerParameters;
import com.intellij.j2ee.webSphere.configuration.WebSphereServerConfiguration;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersion;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.oss.server.JavaeeParameters;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.localRun.ExecutableObject;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.packaging.artifacts.Artifact;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebSphereFullLocalHandler extends WebSphereFullHandler {
  /**
   * The logger category is the class name with a leading "#".
   */
  private final static Logger LOG = Logger.getInstance("#" + WebSphereFullLocalHandler.class.getName());
  private final WebSphereServerConfiguration myConfiguration;

  public WebSphereFullLocalHandler(WebSphereModel serverModel, WebSphereVersion version, WebSphereServerConfiguration configuration) {
    super(serverModel, version);
    myConfiguration = configuration;
  }

  public int getLocalHttpPort() {
    // The HTTP port comes from the server configuration, not from the run model.
    return myConfiguration.getHttpPort();
  }

  public int getServerPort() {
    // The SOAP port is used as the server (admin) port.
    return myConfiguration.getSOAPPort();
  }

  public String getLogFilePath() {
    final File file = myConfiguration.getSystemOutLogFile();
    // Returns null while the SystemOut log file does not exist yet, such as before the server's
    // first start.
    return file.exists() ? file.getAbsolutePath() : null;
  }

  public ExecutableObject createStartupExecutable() {
    return new WebSphereStartupExecutable(myConfiguration);
  }

  /**
   * Arguments are the shutdown script, the server name, then credentials only when both username
   * and password are non-empty; with an empty password only the first two are added.
   */
  public void getShutdownParameters(final JavaeeParameters parameters, final boolean debug) {
    parameters.add(myConfiguration.getProfile().getShutdownScriptFile());
    parameters.add(myConfiguration.getServerName());

    final WebSphereModel model = getServerModel();
    if (!StringUtil.isEmpty(model.USERNAME) && !StringUtil.isEmpty(model.PASSWORD)) {
      parameters.add("-username");
      parameters.add(model.USERNAME);
      parameters.add("-password");
      parameters.add(model.PASSWORD);
    }
  }

  @Override
  public JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) throws Exception {
    // Profile properties must be in place before the base class starts building the admin
    // connection.
    beforeConnecting();
    return super.createServerAdmin(serverInstance); 
  }

  private void beforeConnecting() {
    // Each profile property overwrites any system property with the same key for the whole JVM,
    // and it stays set after this call.
    Map<String, String> properties = myConfiguration.getProfile().getProperties();
    for (Map.Entry<String, String> entry : properties.entrySet()) {
      System.setProperty(entry.getKey(), entry.getValue());
    }
  }

  protected WebSphereAdminServerParameters getAdminServerParameters() throws RuntimeConfigurationException {
    // The anonymous object reads the configuration on each call, so it reflects the configuration
    // at the time of the call.
    return new WebSphereAdminServerParameters() {

      public boolean isSecured() {
        // Security follows the setting of the cell that holds the configured node.
        return myConfiguration.getNode().getCell().isSecurityEnabled();
      }

      public String getTrustStorePath() {
        return myConfiguration.getProfile().getClientTrustFile().getAbsolutePath();
      }

      public String getTrustStorePassword() {
        return "WebAS";
      }

      public String getKeyStorePath() {
        return myConfiguration.getProfile().getClientKeyFile().getAbsolutePath();
      }

      public String getKeyStorePassword() {
        return "WebAS";
      }

      public String getCellName() {
        return myConfiguration.getNode().getCell().getCellName();
      }

      public String getNodeName() {
        return myConfiguration.getNode().getNodeName();
      }

      public String getServerName() {
        return myConfiguration.getServerName();
      }

      // False means no EAR is uploaded before a deploy.
      public boolean isUploadEARBeforeDeploy() {
        return false;
      }
    };
  }

  protected boolean isDeploymentSupported() {
    // Local full profiles allow deployment, which the admin server is told on creation.
    return true;
  }

  public void updateChangedFiles(Set<String> myChangedFilePaths) {
    // Only the number of changed paths is logged, not the paths.
    LOG.debug("Updating changed files: " + myChangedFilePaths.size());
    final CommonModel commonModel = getServerModel().getCommonModel();
    List<Artifact> artifacts = commonModel.getDeployedArtifacts();
    for (Artifact artifact : artifacts) {
      final String artifactOutputPath = artifact.getOutputPath();
      // Archive artifacts and artifacts without an output path are skipped; only exploded outputs
      // can be copied file by file.
      if (!JavaeeArtifactUtil.getInstance().isArchive(artifact.getArtifactType()) && artifactOutputPath != null) {
        final DeploymentModel deployment = commonModel.getDeploymentModel(artifact);
        if (deployment == null) {
          // A deployed artifact with no deployment model has no application name to look up, so it
          // is skipped.
          continue;
        }
        final WebSphereServerConfiguration configuration = myConfiguration;
        final String cellName = configuration.getNode().getCell().getCellName();
        // With profile location /p and cell C this is /p/installedApps/C.
        final File installedAppsDir = new File(
           configuration.getProfile().getLocation().getAbsolutePath() + File.separator + "installedApps" + File.separator + cellName);
        final String appName = WebSphereAdminServerImpl.getDeploymentName(deployment);
        File artifactDeploymentDir = new File(installedAppsDir, appName);
        // The application folder is looked for under the deployment name first, then under that
        // name with ".ear" appended.
        if (!artifactDeploymentDir.exists()) {
          artifactDeploymentDir = new File(installedAppsDir, appName + ".ear");
        }
        // Missing or non-folder targets are logged at info level and the artifact is skipped, not
        // treated as an error.
        if (!artifactDeploymentDir.exists()){
          LOG.info("cannot update '" + artifact.getName() + ": " + artifactDeploymentDir.getAbsolutePath() + " doesn't exist");
          continue;
        }
        if (!artifactDeploymentDir.isDirectory()){
          LOG.info("cannot update '" + artifact.getName() + ": " + artifactDeploymentDir.getAbsolutePath() + " is not a directory");
          continue;
        }

        LOG.debug("updating '" + artifact.getName() + "' artifact in '" + artifactDeploymentDir.getAbsolutePath() + "'...");
        final String outputPath = artifactOutputPath;
        // The output path is turned into system-dependent form before it is compared with the
        // changed paths.
        final String path = FileUtil.toSystemDependentName(outputPath);
        for (String fileChanged : myChangedFilePaths) {
          try {
            // Changed files outside this artifact's output are ignored, so a file is copied only
            // into artifacts whose output contains it.
            if (FileUtil.startsWith(fileChanged, path)) {
              // For output /out/app and changed file /out/app/WEB-INF/web.xml the relative path is
              // WEB-INF/web.xml, copied to the same place under the application folder.
              String relative = FileUtil.getRelativePath(path, fileChanged, File.separatorChar);
              FileUtil.copy(new File(fileChanged), new File(artifactDeploymentDir.getAbsolutePath() + File.separator + relative));
              LOG.debug(fileChanged + " updated");
            }
          }
          catch (IOException e) {
            // A failed copy is logged and the remaining files are still processed.
            LOG.info(e);
          }
        }
      }
    }
  }
}
