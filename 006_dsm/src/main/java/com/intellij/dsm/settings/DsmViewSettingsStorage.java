/*
 * Keeps one DsmViewSettings per project, saved by the platform in dsm.xml under the name
 * DsmViewSettings. getState hands out the live instance for saving, loadState replaces it, and
 * views take copies through createSettingsCopy.
 */
package com.intellij.dsm.settings;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * The project's stored matrix view settings; each view works on a copy.
 */
@State(name = "DsmViewSettings", storages = @Storage("dsm.xml"))
public class DsmViewSettingsStorage implements PersistentStateComponent<DsmViewSettings> {
  private DsmViewSettings mySettings = new DsmViewSettings();

  public static DsmViewSettings createSettingsCopy(@NotNull Project project) {
    // The copy lets a view change its own settings without changing what is stored.
    return ServiceManager.getService(project, DsmViewSettingsStorage.class).getState().createCopy();
  }

  @NotNull
  @Override
  public DsmViewSettings getState() {
    return mySettings;
  }

  @Override
  public void loadState(@NotNull DsmViewSettings state) {
    // Replaces the instance; copies made earlier keep their old values.
    mySettings = state;
  }
}
