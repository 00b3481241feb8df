package com.jetbrains.plugins.webDeployment.actions;

import com.intellij.ide.diff.DirDiffSettings;

import org.jetbrains.annotations.NotNull;

/**
 * Comparing local files with their deployed counterparts: whether the comparison hides excluded files.
 */
public class SyncLocalVsRemoteAction {
  /** The key of the "hide excluded files" setting among the comparison's own settings. */
  public static final String HIDE_EXCLUDED_KEY = "hideExcluded";

  private SyncLocalVsRemoteAction() {
  }

  public static boolean isExcludedFileHidden(@NotNull DirDiffSettings settings) {
    return Boolean.TRUE.equals(settings.customSettings.get(HIDE_EXCLUDED_KEY));
  }
}
