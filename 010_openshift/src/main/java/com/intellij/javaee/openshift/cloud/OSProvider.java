package com.intellij.javaee.openshift.cloud;

/**
 * Known version 2 servers. The API URL is what the settings store.
 */
public enum OSProvider {
  OPENSHIFT("https://openshift.redhat.com");

  private final String myApiUrl;

  OSProvider(String apiUrl) {
    myApiUrl = apiUrl;
  }

  public String getApiUrl() {
    return myApiUrl;
  }

  /**
   * The combo shows the URL.
   */
  @Override
  public String toString() {
    return myApiUrl;
  }
}
