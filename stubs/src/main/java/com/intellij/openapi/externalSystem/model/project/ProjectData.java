// Host stand-in: the data of an imported project: its build system and the path of its linked build project.
package com.intellij.openapi.externalSystem.model.project;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import org.jetbrains.annotations.NotNull;

public class ProjectData implements ExternalEntityData {
  private final ProjectSystemId myOwner;
  private final String myLinkedExternalProjectPath;

  public ProjectData(@NotNull ProjectSystemId owner, @NotNull String linkedExternalProjectPath) {
    myOwner = owner;
    myLinkedExternalProjectPath = linkedExternalProjectPath;
  }

  @NotNull
  @Override
  public ProjectSystemId getOwner() {
    return myOwner;
  }

  @NotNull
  public String getLinkedExternalProjectPath() {
    return myLinkedExternalProjectPath;
  }
}
