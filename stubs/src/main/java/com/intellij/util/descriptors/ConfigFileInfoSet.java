// Host stand-in: the configuration files of a facet, in the order they were added.
package com.intellij.util.descriptors;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ConfigFileInfoSet {
  private final List<ConfigFileInfo> myInfos = new ArrayList<>();

  public void addConfigFile(@NotNull ConfigFileMetaData metaData, @NotNull String url) {
    myInfos.add(new ConfigFileInfo(metaData, url));
  }

  @NotNull
  public ConfigFileInfo[] getConfigFileInfos() {
    return myInfos.toArray(new ConfigFileInfo[0]);
  }
}
