// Host stand-in: a kind of configuration file (a deployment descriptor), by its id and usual file name.
package com.intellij.util.descriptors;

import org.jetbrains.annotations.NotNull;

public class ConfigFileMetaData {
  private final String myId;
  private final String myFileName;

  public ConfigFileMetaData(@NotNull String id, @NotNull String fileName) {
    myId = id;
    myFileName = fileName;
  }

  @NotNull
  public String getId() {
    return myId;
  }

  @NotNull
  public String getFileName() {
    return myFileName;
  }
}
