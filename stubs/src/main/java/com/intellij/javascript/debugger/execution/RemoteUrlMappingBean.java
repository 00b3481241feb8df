// Host stand-in: a mapping of a remote URL to a local file or folder.
package com.intellij.javascript.debugger.execution;

import com.intellij.util.xmlb.annotations.Attribute;
import org.jetbrains.annotations.NotNull;

public final class RemoteUrlMappingBean {
  @Attribute("local-file")
  public String localFilePath;

  @Attribute("url")
  public String remoteUrl;

  public RemoteUrlMappingBean() {
  }

  public RemoteUrlMappingBean(@NotNull String localFilePath, @NotNull String remoteUrl) {
    this.localFilePath = localFilePath;
    this.remoteUrl = remoteUrl;
  }
}
