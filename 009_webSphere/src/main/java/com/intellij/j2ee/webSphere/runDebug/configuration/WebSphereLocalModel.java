/*
 * Run configuration model for a local WebSphere server. It supplies the local settings editor and
 * builds either a full-profile handler from a validated profile configuration or a Liberty
 * handler. Its configuration check adds a Liberty-only EJB feature check. Log path and port
 * detection are handed to whichever profile handler is current.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.j2ee.webSphere.configuration.WebSphereLibertyConfig;
import com.intellij.j2ee.webSphere.configuration.WebSphereProfileUtil;
import com.intellij.j2ee.webSphere.configuration.WebSphereServerConfiguration;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersion;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.packaging.artifacts.Artifact;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WebSphereLocalModel extends WebSphereModel {

  public SettingsEditor<CommonModel> getEditor() {
    return new WebSphereLocalRunConfigurationEditor();
  }

  protected WebSphereFullHandler createFullHandler(WebSphereVersion version) throws RuntimeConfigurationException {
    // The profile path is converted to system-dependent form, and the profile, cell, node and
    // server names are resolved into a configuration; this call may fail with a configuration
    // error.
    final WebSphereServerConfiguration configuration = WebSphereProfileUtil
       .createValidServerConfiguration(version, new File(FileUtil.toSystemDependentName(PROFILE_PATH)), CELL_NAME, NODE_NAME, SERVER_NAME);
    return new WebSphereFullLocalHandler(this, version, configuration);
  }

  public WebSphereLibertyHandler createLibertyHandler()  throws RuntimeConfigurationException{
    return new WebSphereLibertyLocalHandler(this);
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    // The base checks run first, so their errors are reported before the EJB feature check.
    super.checkConfiguration();

    if (isLibertyProfile()) {
      for (DeploymentModel model : getCommonModel().getDeploymentModels()) {
        // The cast expects every deployment model here to be a WebSphereDeploymentModel; any other
        // type would throw ClassCastException.
        WebSphereDeploymentModel deploymentModel = (WebSphereDeploymentModel)model;
        Artifact artifact = deploymentModel.getArtifact();

        List<EjbFacet> ejbFacets = new ArrayList<EjbFacet>();
        // Deployments with no resolvable artifact contribute no EJB facets.
        if (artifact != null) {
          ejbFacets.addAll(JavaeeArtifactUtil.getInstance().getFacetsIncludedInArtifact(getCommonModel().getProject(), artifact, EjbFacet.ID));
        }

        // The feature check runs at most once: the first deployment that includes an EJB facet
        // triggers it and ends the loop.
        if (!ejbFacets.isEmpty()) {
          WebSphereLibertyConfig.checkEjbFeature(this);
          break;
        }
      }
    }
  }

  protected String getLogFilePath(final String home) {
    // The home argument is ignored; the current profile handler decides the log file path.
    return getProfileHandler().getLogFilePath();
  }

  public boolean isDetectableServerPort() {
    // Answered by the current profile handler; full profiles always answer true.
    return getProfileHandler().isDetectableServerPort();
  }
}
