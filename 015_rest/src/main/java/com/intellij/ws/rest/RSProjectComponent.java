/*
 * Holds one Settings object per project and hands it to the platform for storage in the workspace
 * file under the component name. getState returns the live object, so changes made through it are
 * what is saved. loadState replaces it with the loaded one, and until then the defaults from the
 * field initialisers apply.
 */
package com.intellij.ws.rest;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Keeps the REST browser's view settings in the workspace: which HTTP method types are shown, whether resource paths
 * come first and whether all methods are listed in one list.
 */
@State(name = RSProjectComponent.COMPONENT_NAME, storages = {@Storage("$WORKSPACE_FILE$")})
public class RSProjectComponent implements ProjectComponent, PersistentStateComponent<RSProjectComponent.Settings> {
  @NonNls public static final String COMPONENT_NAME = "RSProjectComponent";

  // Starts as defaults and is replaced wholesale by loadState; references taken earlier keep the
  // old object.
  private Settings mySettings = new Settings();

  public static RSProjectComponent getInstance(@NotNull Project project) {
    return project.getComponent(RSProjectComponent.class);
  }

  @NotNull
  @NonNls
  public String getComponentName() {
    return COMPONENT_NAME;
  }

  @Override
  public Settings getState() {
    return mySettings;
  }

  @Override
  public void loadState(@NotNull Settings state) {
    mySettings = state;
  }

  public static class Settings {
    /**
     * The platform's state serializer stores these public fields by name, so renaming one would
     * stop saved values from loading. By default every HTTP method filter is on, resource paths
     * come first, and the single list is off.
     */
    public boolean myShowGetResources = true;
    public boolean myShowPutResources = true;
    public boolean myShowPostResources = true;
    public boolean myShowDeleteResources = true;
    public boolean myShowResourcesView = true;
    public boolean myShowAllResources = false;

    public boolean isShowGetResources() {
      return myShowGetResources;
    }

    public boolean isShowPutResources() {
      return myShowPutResources;
    }

    public boolean isShowPostResources() {
      return myShowPostResources;
    }

    public boolean isShowDeleteResources() {
      return myShowDeleteResources;
    }

    public boolean isShowResourcesView() {
      return myShowResourcesView;
    }

    public boolean isShowAllResources() {
      return myShowAllResources;
    }
  }
}
