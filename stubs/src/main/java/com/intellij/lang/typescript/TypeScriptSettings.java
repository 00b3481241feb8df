// Host stand-in: the script support's settings of the typed dialect (project service); tsconfig.json files apply, the
// host's default.
package com.intellij.lang.typescript;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class TypeScriptSettings {
  public static TypeScriptSettings getSettings(@NotNull Project project) {
    return ServiceManager.getService(project, TypeScriptSettings.class);
  }

  public boolean isEnabledConfig() {
    return true;
  }
}
