/*
 * Keeps four application-wide TypeScript import preferences in the IDE's PropertiesComponent
 * store. The instance holds no state of its own: each getter and setter reads or writes the store
 * directly under a fixed key. Values are written as "true"/"false" strings and read back with
 * getBoolean. Three flags default to true when unset and one, the absolute config path flag,
 * defaults to false.
 */
package com.intellij.lang.javascript.settings;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.components.ServiceManager;

public class JSApplicationSettings {
  /**
   * These strings are the persisted key names, so renaming one makes previously saved values
   * unreadable and the getter falls back to its default.
   */
  private static final String SHOW_TYPESCRIPT_AUTO_IMPORT = "typescript.show.auto.import";
  private static final String MERGE_IMPORTS = "typescript.merge.auto.import";
  private static final String USE_CONFIG = "typescript.use.config.auto.import";
  private static final String TS_NODE_MODULES_RESOLUTION = "typescript.use.directory.import";

  /**
   * Obtained through ServiceManager, so callers share one registered instance rather than
   * constructing their own.
   */
  public static JSApplicationSettings getInstance() {
    return ServiceManager.getService(JSApplicationSettings.class);
  }

  public boolean isShowTypeScriptAutoImport() {
    return PropertiesComponent.getInstance().getBoolean(SHOW_TYPESCRIPT_AUTO_IMPORT, true);
  }

  public void setShowTypeScriptAutoImport(boolean showTypeScriptAutoImport) {
    PropertiesComponent.getInstance().setValue(SHOW_TYPESCRIPT_AUTO_IMPORT, Boolean.toString(showTypeScriptAutoImport));
  }

  public boolean isMergeImports() {
    return PropertiesComponent.getInstance().getBoolean(MERGE_IMPORTS, true);
  }

  public boolean isUseAbsoluteConfigPath() {
    // Unlike the other three flags, this one is off until a caller explicitly sets it.
    return PropertiesComponent.getInstance().getBoolean(USE_CONFIG, false);
  }

  public void setUseAbsoluteConfigPath(boolean value) {
    PropertiesComponent.getInstance().setValue(USE_CONFIG, Boolean.toString(value));
  }

  public void setUseNodeModulesResolutionImports(boolean value) {
    PropertiesComponent.getInstance().setValue(TS_NODE_MODULES_RESOLUTION, Boolean.toString(value));
  }

  public boolean isUseNodeModulesResolutionImports() {
    return PropertiesComponent.getInstance().getBoolean(TS_NODE_MODULES_RESOLUTION, true);
  }

  public void setMergeImports(boolean isMergeImports) {
    PropertiesComponent.getInstance().setValue(MERGE_IMPORTS, Boolean.toString(isMergeImports));
  }
}
