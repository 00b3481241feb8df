/*
 * Import data placed under a module's node that carries one build system owner and the module's
 * web application archives. Its key's processing weight is one above the module key's, so the
 * import handles these nodes after the modules they belong to.
 */
package org.jetbrains.plugins.gradle.model.data;

import com.intellij.openapi.externalSystem.model.Key;
import com.intellij.openapi.externalSystem.model.ProjectKeys;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.model.project.ExternalEntityData;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The web application archives of an imported module, a child of the module's node; imported after the module.
 */
public class WebConfigurationModelData implements ExternalEntityData {
  @NotNull
  public static final Key<WebConfigurationModelData> KEY =
    Key.create(WebConfigurationModelData.class, ProjectKeys.MODULE.getProcessingWeight() + 1);

  @NotNull private final ProjectSystemId myOwner;
  @NotNull private final List<War> myWars;

  public WebConfigurationModelData(@NotNull ProjectSystemId owner, @NotNull List<War> wars) {
    myOwner = owner;
    // The list is kept as given, so later changes the caller makes to it show through getWars.
    myWars = wars;
  }

  @NotNull
  @Override
  public ProjectSystemId getOwner() {
    return myOwner;
  }

  @NotNull
  public List<War> getWars() {
    return myWars;
  }
}
