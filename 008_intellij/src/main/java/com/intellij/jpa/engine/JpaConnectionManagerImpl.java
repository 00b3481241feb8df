/*
 * Keeps track of remote JPA console connections for persistence units by delegating to a
 * RemoteConsoleProcessSupport keyed by unit pointer and typed to JpaFacade. Getting, releasing and
 * listing active configurations pass straight through to that support. When the support reports a
 * change, the manager raises its own modification count, since it serves as its own tracker, and
 * then notifies registered listeners later on the UI thread. The support is registered for
 * disposal with the project.
 */
package com.intellij.jpa.engine;

import com.intellij.database.console.RemoteConsoleProcessSupport;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.jpa.remote.JpaFacade;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.model.PersistencePackagePointer;
import com.intellij.util.EventDispatcher;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaConnectionManagerImpl extends JpaConnectionManager {
  /**
   * Listeners are added with a Disposable and are dropped when that Disposable is disposed.
   */
  private final EventDispatcher<ModificationTrackerListener> myDispatcher = EventDispatcher.create(ModificationTrackerListener.class);
  private final RemoteConsoleProcessSupport<PersistencePackagePointer, JpaFacade> mySupport;

  public JpaConnectionManagerImpl(Project project) {
    mySupport = new RemoteConsoleProcessSupport<PersistencePackagePointer, JpaFacade>(JpaFacade.class) {
      @Override
      protected void fireModificationCountChanged() {
        // The count is raised at once so that any tracker poll sees the change before the deferred
        // listener call runs.
        incModificationCount();
        ApplicationManager.getApplication().invokeLater(() -> myDispatcher.getMulticaster().modificationCountChanged(JpaConnectionManagerImpl.this));
      }

      @NotNull
      @Override
      protected ConsoleRunConfiguration.RunContext createRunContext(PersistencePackagePointer target, ConsoleRunConfiguration runConfiguration) {
        // Each run context pairs the target unit with the run configuration that serves it.
        return new JpaConsoleRunContext(target, runConfiguration);
      }

      @Override
      protected String getName(PersistencePackagePointer file) {
        return ((VirtualFile) file).getName();
      }
    };

    // Disposing the project disposes the support along with any connection state it holds.
    Disposer.register(project, mySupport);
  }

  @Override
  public List<ConsoleRunConfiguration> getActiveConfigurations(@NotNull PersistencePackagePointer unitFile) {
    return mySupport.getActiveConfigurations(unitFile);
  }

  @Override
  public JpaFacade getConnection(@NotNull PersistencePackagePointer unitFile, @NotNull ConsoleRunConfiguration configuration) throws Exception {
    // Any failure to start or reach the remote process comes back to the caller as the thrown
    // Exception.
    return mySupport.acquire(unitFile, configuration);
  }

  @Override
  public void releaseConnection(@NotNull PersistencePackagePointer unitFile, @Nullable ConsoleRunConfiguration configuration) {
    mySupport.release(unitFile, configuration);
  }

  @Override
  public ModificationTracker getModificationTracker() {
    // Returns this manager itself, whose count is raised in fireModificationCountChanged above.
    return this;
  }

  @Override
  public void addModificationTrackerListener(ModificationTrackerListener<JpaConnectionManager> listener, Disposable disposable) {
    myDispatcher.addListener(listener, disposable);
  }
}
