/*
 * Base of the WebSphere server integration, fetched as an application component, which creates
 * WebSpherePersistentData as its server's persistent data.
 */
package com.intellij.j2ee.webSphere.applicationServer;

import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.oss.server.JavaeeIntegration;
import com.intellij.openapi.application.ApplicationManager;

public abstract class WebSphereIntegration extends JavaeeIntegration {
  public static WebSphereIntegration getInstance() {
    return ApplicationManager.getApplication().getComponent(WebSphereIntegration.class);
  }

  @Override
  public ApplicationServerPersistentData createPersistentData() {
    return new WebSpherePersistentData();
  }
}
