// Host stand-in: helpers of the build system import: project changes run in a write action, the settings of a build
// system in a project, and the root build project of an imported module (its .iml file's
// external.root.project.path).
package com.intellij.openapi.externalSystem.util;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.settings.AbstractExternalSystemSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.impl.ModuleImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExternalSystemApiUtil {
  private static final Key<Map<ProjectSystemId, AbstractExternalSystemSettings<?>>> SETTINGS = Key.create("ExternalSystemSettings");

  public static void executeProjectChangeAction(boolean synchronous, @NotNull DisposeAwareProjectChange task) {
    ApplicationManager.getApplication().runWriteAction(task);
  }

  @NotNull
  public static AbstractExternalSystemSettings getSettings(@NotNull Project project, @NotNull ProjectSystemId externalSystemId) {
    Map<ProjectSystemId, AbstractExternalSystemSettings<?>> settings;
    synchronized (SETTINGS) {
      settings = project.getUserData(SETTINGS);
      if (settings == null) project.putUserData(SETTINGS, settings = new ConcurrentHashMap<>());
    }
    return settings.computeIfAbsent(externalSystemId, id -> new AbstractExternalSystemSettings<>());
  }

  @Nullable
  public static String getExternalRootProjectPath(@NotNull Module module) {
    return module instanceof ModuleImpl ? ((ModuleImpl)module).getOptionValue("external.root.project.path") : null;
  }
}
