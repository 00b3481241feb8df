package com.intellij.database.dataSource;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;

/**
 * The data sources of a project, kept in its .idea/dataSources.xml.
 */
public class DataSourceManagerEx extends DataSourceStorage implements Disposable {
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

  /** The project closes: the models, also those an action changed since their synchronization, are kept with it. */
  @Override
  public void dispose() {
    for (LocalDataSource dataSource : getDataSources()) {
      try {
        saveModel(dataSource);
      }
      catch (IOException e) {
        Logger.getInstance(DataSourceManagerEx.class).warn("Cannot write the model of " + dataSource.getName() + ": " + e.getMessage());
      }
    }
  }
}
