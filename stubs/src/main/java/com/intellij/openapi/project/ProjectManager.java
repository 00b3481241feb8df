// Host stand-in: the open projects, the default project and the listeners of a project's closing.
package com.intellij.openapi.project;

import com.intellij.openapi.project.impl.ProjectImpl;
import org.jetbrains.annotations.NotNull;

import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProjectManager {
  private static final ProjectManager ourInstance = new ProjectManager();
  private final Map<Project, List<ProjectManagerListener>> myListeners = new ConcurrentHashMap<>();
  private volatile Project myDefaultProject;

  @NotNull
  public static ProjectManager getInstance() {
    return ourInstance;
  }

  /** The template project of new projects: no folder of its own. */
  @NotNull
  public synchronized Project getDefaultProject() {
    if (myDefaultProject == null) {
      myDefaultProject = new ProjectImpl(Paths.get(System.getProperty("java.io.tmpdir"), "default-project")) {
        @Override
        public boolean isDefault() {
          return true;
        }
      };
    }
    return myDefaultProject;
  }

  /** The stand-in keeps no list of open projects. */
  @NotNull
  public Project[] getOpenProjects() {
    return new Project[0];
  }

  public void addProjectManagerListener(@NotNull Project project, @NotNull ProjectManagerListener listener) {
    myListeners.computeIfAbsent(project, p -> new CopyOnWriteArrayList<>()).add(listener);
  }

  public void removeProjectManagerListener(@NotNull Project project, @NotNull ProjectManagerListener listener) {
    List<ProjectManagerListener> listeners = myListeners.get(project);
    if (listeners != null) listeners.remove(listener);
  }

  /** Asks the project's listeners whether it may close; closes (disposes) it when all agree. */
  public boolean closeProject(@NotNull Project project) {
    for (ProjectManagerListener listener : myListeners.getOrDefault(project, List.of())) {
      if (!listener.canCloseProject(project)) return false;
    }
    myListeners.remove(project);
    project.dispose();
    return true;
  }
}
