// Host stand-in: the folders of the host's settings ("idea.config.path", else a folder under the user's home).
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

import java.io.File;

public class PathManager {
  @NotNull
  public static String getConfigPath() {
    return System.getProperty("idea.config.path", System.getProperty("user.home") + File.separator + ".backend-host" + File.separator + "config");
  }

  @NotNull
  public static String getOptionsPath() {
    return getConfigPath() + File.separator + "options";
  }

  /** The settings file of the given name in the options folder. */
  @NotNull
  public static File getOptionsFile(@NotNull String fileName) {
    return new File(getOptionsPath(), fileName + ".xml");
  }
}
