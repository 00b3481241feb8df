// Replacement of the build model: a file or folder an artifact copies, and where to.
package org.jetbrains.jps.incremental.artifacts.instructions;

import org.jetbrains.annotations.NotNull;

import java.io.File;

public class ArtifactRootDescriptor {
  private final File myRoot;
  private final DestinationInfo myDestinationInfo;

  public ArtifactRootDescriptor(@NotNull File root, @NotNull DestinationInfo destinationInfo) {
    myRoot = root;
    myDestinationInfo = destinationInfo;
  }

  @NotNull
  public File getRootFile() {
    return myRoot;
  }

  @NotNull
  public DestinationInfo getDestinationInfo() {
    return myDestinationInfo;
  }
}
