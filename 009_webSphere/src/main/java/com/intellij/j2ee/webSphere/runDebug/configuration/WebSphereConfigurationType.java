/*
 * Supplies the run configuration type's localized name, description, icon and fixed id, and links
 * it to the integration singleton. It also builds the server model that each configuration edits
 * and runs with.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.icons.AllIcons;
import com.intellij.j2ee.webSphere.WebSphereBundle;
import com.intellij.j2ee.webSphere.applicationServer.WebSphereIntegration;
import com.intellij.javaee.oss.server.JavaeeIntegration;
import com.intellij.javaee.oss.server.JavaeeServerModel;
import com.intellij.javaee.run.configuration.J2EEConfigurationType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * The local and remote run configurations of the integration.
 */
public class WebSphereConfigurationType extends J2EEConfigurationType {
  @NotNull
  @Override
  protected JavaeeServerModel createServerModel(boolean isLocal) {
    // The isLocal flag alone picks the model class. Both classes are WebSphereModel subtypes, so
    // they share its settings and profile handler logic.
    return isLocal ? new WebSphereLocalModel() : new WebSphereRemoteModel();
  }

  @NotNull
  @Override
  public JavaeeIntegration getIntegration() {
    return WebSphereIntegration.getInstance();
  }

  public String getDisplayName() {
    return WebSphereBundle.message("run.configuration.type.name");
  }

  public String getConfigurationTypeDescription() {
    return WebSphereBundle.message("run.configuration.type.description");
  }

  public Icon getIcon() {
    return AllIcons.RunConfigurations.Web_app;
  }

  @NotNull
  public String getId() {
    // A fixed string, kept separate from the localized display name returned above.
    return "WebSphereConfigurationType";
  }
}
