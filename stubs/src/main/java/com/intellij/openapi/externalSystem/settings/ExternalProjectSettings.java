// Host stand-in: the settings of a linked build project: its path.
package com.intellij.openapi.externalSystem.settings;

public class ExternalProjectSettings {
  private String myExternalProjectPath;

  public String getExternalProjectPath() {
    return myExternalProjectPath;
  }

  public void setExternalProjectPath(String externalProjectPath) {
    myExternalProjectPath = externalProjectPath;
  }
}
