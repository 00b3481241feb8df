// Host stand-in: a JDK given by its home folder; the host's own JDK is the one it runs on.
package com.intellij.openapi.projectRoots;

import org.jetbrains.annotations.NotNull;

import java.io.File;

public class SimpleJavaSdk implements Sdk {
  private final String myHomePath;

  public SimpleJavaSdk(@NotNull String homePath) {
    myHomePath = homePath;
  }

  @NotNull
  public static Sdk hostJdk() {
    return new SimpleJavaSdk(System.getProperty("java.home"));
  }

  /** Whether the folder holds a java launcher. */
  public static boolean isJavaHome(@NotNull String homePath) {
    return new File(homePath, "bin/java").isFile() || new File(homePath, "bin/java.exe").isFile();
  }

  @NotNull
  @Override
  public String getName() {
    return new File(myHomePath).getName();
  }

  @NotNull
  @Override
  public String getHomePath() {
    return myHomePath;
  }
}
