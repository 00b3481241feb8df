package com.intellij.j2ee.webSphere.configuration;

import org.jetbrains.annotations.NotNull;

/**
 * A server version as read from the install: the dotted product version and whether the install is
 * the lightweight profile.
 */
public class WebSphereVersion {
  private final String myVersion;
  private final boolean myLibertyProfile;
  private final int myMajor;

  public WebSphereVersion(@NotNull String version, boolean libertyProfile) {
    myVersion = version;
    myLibertyProfile = libertyProfile;
    final int dot = version.indexOf('.');
    int major;
    try {
      major = Integer.parseInt(dot < 0 ? version : version.substring(0, dot));
    }
    catch (NumberFormatException e) {
      major = 0;
    }
    myMajor = major;
  }

  @NotNull
  public String getVersion() {
    return myVersion;
  }

  public boolean isLibertyProfile() {
    return myLibertyProfile;
  }

  /**
   * From version 7 on the deployment API uploads the archive to the server itself.
   */
  public boolean hasAutoUpload() {
    return myMajor >= 7;
  }

  /**
   * From version 7 on the server's own JDK, which the agent runs on, names its trust manager algorithm
   * its own way.
   */
  public boolean isUseIbmAlgorithm() {
    return myMajor >= 7;
  }
}
