// Host stand-in: holds the configuration files of a facet.
package com.intellij.util.descriptors;

import org.jetbrains.annotations.NotNull;

public class ConfigFileContainer {
  private final ConfigFileInfoSet myConfiguration = new ConfigFileInfoSet();

  @NotNull
  public ConfigFileInfoSet getConfiguration() {
    return myConfiguration;
  }
}
