// Replacement of the build model: a destination on disk.
package org.jetbrains.jps.incremental.artifacts.instructions;

import org.jetbrains.annotations.NotNull;

public class ExplodedDestinationInfo extends DestinationInfo {
  private final String myOutputPath;

  public ExplodedDestinationInfo(@NotNull String outputPath) {
    myOutputPath = outputPath;
  }

  @NotNull
  @Override
  public String getOutputPath() {
    return myOutputPath;
  }

  @NotNull
  @Override
  public String getOutputFilePath() {
    return myOutputPath;
  }
}
