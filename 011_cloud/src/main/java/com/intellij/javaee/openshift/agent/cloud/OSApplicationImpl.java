/*
 * Holds an application's name, web URL and Git URL as plain values, so they can be returned
 * without further calls to the client library.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.remoteServer.agent.util.CloudGitApplication;
import com.openshift.client.IApplication;

/**
 * The application's name and URLs, read once from the library's application.
 */
public class OSApplicationImpl implements CloudGitApplication {

  private final String myName;
  private final String myWebUrl;
  private final String myGitUrl;

  /**
   * All three values are read once, at construction, so later changes to the library object are
   * not seen.
   */
  public OSApplicationImpl(IApplication application) {
    myName = application.getName();
    myWebUrl = application.getApplicationUrl();
    myGitUrl = application.getGitUrl();
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public String getWebUrl() {
    return myWebUrl;
  }

  @Override
  public String getGitUrl() {
    return myGitUrl;
  }
}
