// Host stand-in: tells whether the project is being indexed; the stand-in host never indexes.
package com.intellij.openapi.project;

import org.jetbrains.annotations.NotNull;

public class DumbService {
  public static boolean isDumb(@NotNull Project project) {
    return false;
  }

  /** Whether the project is being indexed: never, in the stand-in. */
  public boolean isDumb() {
    return false;
  }

  /** Runs the runnable, letting it start indexing as the permission says (the stand-in never indexes). */
  public static void allowStartingDumbModeInside(@NotNull DumbModePermission permission, @NotNull Runnable runnable) {
    runnable.run();
  }

  private static final DumbService ourInstance = new DumbService();

  @NotNull
  public static DumbService getInstance(@NotNull Project project) {
    return ourInstance;
  }

  /** Runs the action under read access once indexing is over (at once: the stand-in never indexes). */
  public void runReadActionInSmartMode(@NotNull Runnable action) {
    com.intellij.openapi.application.ApplicationManager.getApplication().runReadAction(action);
  }

  public <T> T runReadActionInSmartMode(@NotNull com.intellij.openapi.util.Computable<T> action) {
    return com.intellij.openapi.application.ApplicationManager.getApplication().runReadAction(action);
  }

  /** Runs the task that indexes (the stand-in keeps no index: there is nothing to bring up to date). */
  public void queueTask(@NotNull DumbModeTask task) {
  }
}
