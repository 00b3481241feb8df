/*
 * Server settings that are saved as attributes: domain, server API URL and version id. The version
 * and provider are derived by lookup and marked transient, so they are not saved. New instances
 * default to the OPENSHIFT provider URL and version OS.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.javaee.openshift.agent.cloud.OSCloudAgentConfig;
import com.intellij.remoteServer.util.CloudConfigurationBase;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Transient;

public class OSCloudConfiguration extends CloudConfigurationBase<OSCloudConfiguration> implements OSCloudAgentConfig {

  @SuppressWarnings("NullableProblems")
  private String myDomain;

  @SuppressWarnings("NullableProblems")
  private String myLibraServer = OSProvider.OPENSHIFT.getApiUrl();

  private String myVersion = OSVersion.OS.getId();

  /**
   * An id that matches no constant, including null, falls back to OS.
   */
  public OSVersion getVersion() {
    for (OSVersion version : OSVersion.values()) {
      if (version.getId().equals(myVersion)) {
        return version;
      }
    }
    return OSVersion.OS;
  }

  public void setVersion(OSVersion version) {
    myVersion = version.getId();
  }

  @Transient
  public boolean isOS3() {
    return getVersion() == OSVersion.OS3;
  }

  @Override
  @Attribute("domain")
  public String getDomain() {
    return myDomain;
  }

  public void setDomain(String domain) {
    myDomain = domain;
  }

  @Override
  @Attribute("libraServer")
  public String getLibraServer() {
    return myLibraServer;
  }

  public void setLibraServer(String server) {
    myLibraServer = server;
  }

  @Transient
  public OSProvider getProvider() {
    for (OSProvider provider : OSProvider.values()) {
      if (provider.getApiUrl().equals(myLibraServer)) {
        return provider;
      }
    }
    return null;
  }
}
