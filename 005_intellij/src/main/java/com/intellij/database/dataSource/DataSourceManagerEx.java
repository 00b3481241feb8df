package com.intellij.database.dataSource;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * The data sources of a project, kept in its .idea/dataSources.xml.
 */
public class DataSourceManagerEx extends DataSourceStorage {
  public DataSourceManagerEx(@NotNull Project project) {
    super(getStoragePath(project), false);
  }

  @NotNull
  public static DataSourceManagerEx getInstanceEx(@NotNull Project project) {
    return ServiceManager.getService(project, DataSourceManagerEx.class);
  }

  /** The storage of the data source: the application's for a global one, else the project's. */
  @NotNull
  public static DataSourceStorage getStorage(@NotNull Project project, @NotNull LocalDataSource dataSource) {
    return dataSource.isGlobal() ? getStorage() : getInstanceEx(project);
  }
}
