// Host stand-in: a module of a project.
package com.intellij.openapi.module;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

public interface Module extends ComponentManager {
  Module[] EMPTY_ARRAY = new Module[0];

  @NotNull
  String getName();

  @NotNull
  Project getProject();

  default String getModuleFilePath() {
    return null;
  }

  /** The module's own classes (with its test classes when asked). */
  @NotNull
  default GlobalSearchScope getModuleScope(boolean includeTests) {
    return GlobalSearchScope.moduleScope(this, includeTests);
  }

  @NotNull
  default GlobalSearchScope getModuleRuntimeScope(boolean includeTests) {
    return GlobalSearchScope.moduleRuntimeScope(this, includeTests);
  }
}
