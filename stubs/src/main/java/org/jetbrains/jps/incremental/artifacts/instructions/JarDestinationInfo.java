// Replacement of the build model: a destination inside an archive.
package org.jetbrains.jps.incremental.artifacts.instructions;

import org.jetbrains.annotations.NotNull;

public class JarDestinationInfo extends DestinationInfo {
  private final String myPathInJar;
  private final JarInfo myJarInfo;

  public JarDestinationInfo(@NotNull String pathInJar, @NotNull JarInfo jarInfo) {
    myPathInJar = pathInJar;
    myJarInfo = jarInfo;
  }

  @NotNull
  public String getPathInJar() {
    return myPathInJar;
  }

  @NotNull
  public JarInfo getJarInfo() {
    return myJarInfo;
  }

  @NotNull
  @Override
  public String getOutputPath() {
    return myJarInfo.getDestination().getOutputPath() + myPathInJar;
  }

  @NotNull
  @Override
  public String getOutputFilePath() {
    return myJarInfo.getDestination().getOutputFilePath();
  }
}
