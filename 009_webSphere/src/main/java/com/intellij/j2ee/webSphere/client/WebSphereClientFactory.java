package com.intellij.j2ee.webSphere.client;

import java.util.Properties;

import org.jetbrains.annotations.NonNls;

/**
 * Runs in the agent's process, next to the server's client libraries: creates the server's admin client
 * from the connection properties. The client library is looked up by name, as it is on the agent's class
 * path only.
 */
public class WebSphereClientFactory {
  @NonNls private static final String ADMIN_CLIENT_FACTORY = "com.ibm.websphere.management.AdminClientFactory";

  private WebSphereClientFactory() {
  }

  public static Object createAdminClient(Properties properties) throws Exception {
    return Class.forName(ADMIN_CLIENT_FACTORY).getMethod("createAdminClient", Properties.class).invoke(null, properties);
  }
}
