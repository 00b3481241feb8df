// Host stand-in: the file states of a project as the views show them; told when they changed, it tells its listeners.
package com.intellij.openapi.vcs;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileStatusManager {
  private static final Map<Project, FileStatusManager> ourInstances = new WeakHashMap<>();
  private final List<Runnable> myListeners = new CopyOnWriteArrayList<>();

  @NotNull
  public static FileStatusManager getInstance(@NotNull Project project) {
    synchronized (ourInstances) {
      return ourInstances.computeIfAbsent(project, p -> new FileStatusManager());
    }
  }

  /** Adds a listener of the changes of the states. */
  public void addFileStatusListener(@NotNull Runnable listener) {
    myListeners.add(listener);
  }

  public void fileStatusesChanged() {
    for (Runnable listener : myListeners) listener.run();
  }
}
