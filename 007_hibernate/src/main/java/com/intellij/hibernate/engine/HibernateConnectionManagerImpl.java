/*
 * Manages connections to remote Hibernate console processes keyed by persistence unit pointer. It
 * does this by delegating acquire, release and the lookup of active run configurations to a
 * RemoteConsoleProcessSupport. When that support reports a change, the modification count is
 * raised and listeners registered through addModificationTrackerListener are notified later on the
 * application's event queue. The manager itself serves as its own modification tracker.
 */
package com.intellij.hibernate.engine;

import com.intellij.database.console.RemoteConsoleProcessSupport;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.hibernate.remote.HibernateFacade;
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

public class HibernateConnectionManagerImpl extends HibernateConnectionManager {

  private final EventDispatcher<ModificationTrackerListener> myDispatcher = EventDispatcher.create(ModificationTrackerListener.class);
  /**
   * Each console process is launched from a HibernateConsoleRunContext built for the unit and run
   * configuration. getName casts the pointer to VirtualFile, so every pointer handed to the
   * support must also be a virtual file.
   */
  private final RemoteConsoleProcessSupport<PersistencePackagePointer, HibernateFacade> mySupport = new RemoteConsoleProcessSupport<PersistencePackagePointer, HibernateFacade>(HibernateFacade.class) {
    @Override
    protected void fireModificationCountChanged() {
      // The count is raised at once, but listeners are called through invokeLater, so they run
      // after this call returns and see the new count.
      incModificationCount();
      ApplicationManager.getApplication().invokeLater(() -> myDispatcher.getMulticaster().modificationCountChanged(HibernateConnectionManagerImpl.this));
    }

    @NotNull
    @Override
    protected ConsoleRunConfiguration.RunContext createRunContext(PersistencePackagePointer file, ConsoleRunConfiguration configuration) {
      return new HibernateConsoleRunContext(file, configuration);
    }

    @Override
    protected String getName(PersistencePackagePointer file) {
      return ((VirtualFile)file).getName();
    }
  };

  public HibernateConnectionManagerImpl(Project project) {
    // Ties the support to the project's lifetime, so it is disposed together with the project.
    Disposer.register(project, mySupport);
  }

  @Override
  public List<ConsoleRunConfiguration> getActiveConfigurations(@NotNull PersistencePackagePointer unitFile) {
    return mySupport.getActiveConfigurations(unitFile);
  }

  @Override
  public HibernateFacade getConnection(@NotNull PersistencePackagePointer unitFile, @NotNull ConsoleRunConfiguration configuration) throws Exception {
    return mySupport.acquire(unitFile, configuration);
  }

  @Override
  public void releaseConnection(@NotNull PersistencePackagePointer unitFile, @Nullable ConsoleRunConfiguration configuration) {
    // The configuration may be null here, unlike in getConnection.
    mySupport.release(unitFile, configuration);
  }

  @Override
  public ModificationTracker getModificationTracker() {
    return this;
  }

  @Override
  public void addModificationTrackerListener(ModificationTrackerListener<HibernateConnectionManager> listener, Disposable parentDisposable) {
    myDispatcher.addListener(listener, parentDisposable);
  }
}
