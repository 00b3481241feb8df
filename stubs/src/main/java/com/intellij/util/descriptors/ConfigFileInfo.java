// Host stand-in: a configuration file of a facet: its kind and its URL.
package com.intellij.util.descriptors;

import org.jetbrains.annotations.NotNull;

public class ConfigFileInfo {
  private final ConfigFileMetaData myMetaData;
  private final String myUrl;

  public ConfigFileInfo(@NotNull ConfigFileMetaData metaData, @NotNull String url) {
    myMetaData = metaData;
    myUrl = url;
  }

  @NotNull
  public ConfigFileMetaData getMetaData() {
    return myMetaData;
  }

  @NotNull
  public String getUrl() {
    return myUrl;
  }
}
