/*
 * Holds the settings of the upload before-run step, registered under the provider's ID; the IDE's
 * XML serializer reads and writes the server id and name as attributes and the root paths under a
 * roots tag, going through these getters and setters.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.execution.BeforeRunTask;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * The before-run step that uploads chosen local roots to a server: the server's id and name and the roots' paths.
 */
public class UploadBeforeRunTask extends BeforeRunTask<UploadBeforeRunTask> {
  private String myServerId;
  private String myServerName;
  /**
   * The list starts empty, so a step with no roots saved yields an empty list rather than null.
   */
  private List<String> myRoots = new ArrayList<>();

  public UploadBeforeRunTask() {
    super(UploadBeforeRunTaskProvider.ID);
  }

  @Attribute("serverId")
  public String getServerId() {
    return myServerId;
  }

  public void setServerId(String serverId) {
    myServerId = serverId;
  }

  @Attribute("serverName")
  public String getServerName() {
    return myServerName;
  }

  public void setServerName(String serverName) {
    myServerName = serverName;
  }

  @Tag("roots")
  public List<String> getRoots() {
    return myRoots;
  }

  public void setRoots(List<String> roots) {
    myRoots = roots;
  }
}
