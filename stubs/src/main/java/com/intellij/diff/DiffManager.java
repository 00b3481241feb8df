// Host stand-in: shows comparisons and merges. The stand-in has no merge window: a merge shown is left open (its
// result never applied) unless a DiffManager service in the registry takes its place.
package com.intellij.diff;

import com.intellij.diff.merge.TextMergeRequest;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DiffManager {
  private static final DiffManager ourDefault = new DiffManager();

  @NotNull
  public static DiffManager getInstance() {
    DiffManager service = ServiceManager.getService(DiffManager.class);
    return service != null ? service : ourDefault;
  }

  public void showMerge(@Nullable Project project, @NotNull TextMergeRequest request) {
    Logger.getInstance(DiffManager.class).info("Merge not shown, the host stand-in has no merge window: " + request.getTitle());
  }
}
