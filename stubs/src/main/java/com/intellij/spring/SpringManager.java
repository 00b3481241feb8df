// Host stand-in: the bean models of modules. The stand-in host reads no bean configuration, so a module's model
// holds no beans.
package com.intellij.spring;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.spring.contexts.model.SpringModel;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;

public class SpringManager {
  private SpringManager() {
  }

  @NotNull
  public static SpringManager getInstance(@NotNull Project project) {
    return new SpringManager();
  }

  /** The module's bean models; none, as the stand-in reads no bean configuration. */
  @NotNull
  public java.util.Set<SpringModel> getAllModels(@NotNull Module module) {
    return java.util.Set.of();
  }

  @NotNull
  public SpringModel getCombinedModel(@NotNull Module module) {
    return Collections::emptyList;
  }
}
