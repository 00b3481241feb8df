/*
 * Supported server versions. Each has a stable id, which OSCloudConfiguration saves and matches, a
 * display name, and a client library description built from a classpath resource. toString returns
 * the id, not the name.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.remoteServer.runtime.clientLibrary.ClientLibraryDescription;

public enum OSVersion {

  /**
   * getResource returns null when the named resource is missing from the classpath.
   */
  OS("OS", "OpenShift Online", new ClientLibraryDescription("openshift-133", OSVersion.class.getResource("/resources/OSClientLib.xml"))),
  OS3("OS3", "OpenShift Origin (V3)", new ClientLibraryDescription("openshift3", OSVersion.class.getResource("/resources/OS3ClientLib.xml")));

  private final String myId;
  private final String myName;
  private final ClientLibraryDescription myLibraryDescription;

  private OSVersion(String id, String name, ClientLibraryDescription libraryDescription) {
    myId = id;
    myName = name;
    myLibraryDescription = libraryDescription;
  }

  public String getId() {
    return myId;
  }

  public String getName() {
    return myName;
  }

  public ClientLibraryDescription getLibraryDescription() {
    return myLibraryDescription;
  }

  @Override
  public String toString() {
    return getId();
  }
}
