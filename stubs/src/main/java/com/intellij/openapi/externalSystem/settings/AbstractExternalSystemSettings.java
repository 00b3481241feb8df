// Host stand-in: a project's settings of one build system: the build projects linked to the project.
package com.intellij.openapi.externalSystem.settings;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class AbstractExternalSystemSettings<PS extends ExternalProjectSettings> {
  private final List<PS> myLinkedProjectsSettings = new ArrayList<>();

  @NotNull
  public Collection<PS> getLinkedProjectsSettings() {
    return Collections.unmodifiableList(myLinkedProjectsSettings);
  }

  public void linkProject(@NotNull PS settings) {
    myLinkedProjectsSettings.add(settings);
  }
}
