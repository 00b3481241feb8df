/*
 * Keeps one data source element per data source the project can see, its own and the global ones
 * together, and finds them by unique id. getDataSources builds the list again on each call, drops
 * the elements of sources no longer listed and makes elements only for new sources, so a source
 * keeps its element between calls; findDataSource searches that list.
 */
package com.intellij.database.psi;

import com.intellij.database.dataSource.DataSourceManagerEx;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data sources of a project as elements: the project's own and the global ones, one element each.
 */
public class DbPsiFacade {
  private final Project myProject;
  /**
   * Keyed by identity, so each source object has its own element.
   */
  private final Map<LocalDataSource, DbDataSource> myElements = new IdentityHashMap<>();

  public DbPsiFacade(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static DbPsiFacade getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, DbPsiFacade.class);
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public synchronized List<DbDataSource> getDataSources() {
    List<LocalDataSource> sources = new ArrayList<>(DataSourceManagerEx.getInstanceEx(myProject).getDataSources());
    sources.addAll(DataSourceStorage.getStorage().getDataSources());
    // Without this the map would keep the elements of removed sources.
    myElements.keySet().retainAll(sources);
    List<DbDataSource> result = new ArrayList<>();
    for (LocalDataSource source : sources) {
      result.add(myElements.computeIfAbsent(source, s -> new DbDataSourceImpl(myProject, s)));
    }
    return result;
  }

  /** The data source of the unique id; null for none. */
  @Nullable
  public DbDataSource findDataSource(@Nullable String id) {
    return id == null ? null : ContainerUtil.find(getDataSources(), ds -> id.equals(ds.getUniqueId()));
  }
}
