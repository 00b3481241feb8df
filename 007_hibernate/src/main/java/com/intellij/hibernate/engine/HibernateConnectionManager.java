package com.intellij.hibernate.engine;

import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.hibernate.remote.HibernateFacade;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.persistence.model.PersistencePackagePointer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The query console servers of a project's session factories: one per unit and run configuration. Its count changes
 * when a server starts or stops.
 */
public abstract class HibernateConnectionManager extends SimpleModificationTracker {
  public static HibernateConnectionManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, HibernateConnectionManager.class);
  }

  public abstract List<ConsoleRunConfiguration> getActiveConfigurations(@NotNull PersistencePackagePointer unitFile);

  /** The facade of the unit's server for the configuration; the server is started when it does not run. */
  public abstract HibernateFacade getConnection(@NotNull PersistencePackagePointer unitFile, @NotNull ConsoleRunConfiguration configuration)
    throws Exception;

  public abstract void releaseConnection(@NotNull PersistencePackagePointer unitFile, @Nullable ConsoleRunConfiguration configuration);

  public abstract ModificationTracker getModificationTracker();

  public abstract void addModificationTrackerListener(ModificationTrackerListener<HibernateConnectionManager> listener,
                                                      Disposable parentDisposable);
}
