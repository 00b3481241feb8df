// Replacement of the build model: the file state of a build.
package org.jetbrains.jps.incremental.fs;

public class BuildFSState {
  private final boolean myAlwaysScanFS;

  public BuildFSState(boolean alwaysScanFS) {
    myAlwaysScanFS = alwaysScanFS;
  }

  public boolean isAlwaysScanFS() {
    return myAlwaysScanFS;
  }
}
