package com.intellij.database.dataSource;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.LoaderContext;
import com.intellij.dbm.db2.Db2Model;
import com.intellij.dbm.derby.DerbyModel;
import com.intellij.dbm.hsqldb.HsqldbModel;
import com.intellij.dbm.sqlite.SqliteModel;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.H2db;
import org.jetbrains.dekaf.Mssql;
import org.jetbrains.dekaf.Mysql;
import org.jetbrains.dekaf.Oracle;
import org.jetbrains.dekaf.Postgres;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.Sybase;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Helpers of the data source user interface.
 */
public final class DataSourceUiUtil {
  private DataSourceUiUtil() {
  }

  /**
   * The RDBMS whose model and introspector serve the family; null for a family without one.
   */
  @Nullable
  public static Rdbms getRdbmsForIntrospection(@NotNull DatabaseFamilyId familyId) {
    switch (familyId) {
      case POSTGRES: return Postgres.RDBMS;
      case ORACLE: return Oracle.RDBMS;
      case MSSQL: return Mssql.RDBMS;
      case SYBASE: return Sybase.RDBMS;
      case MYSQL: return Mysql.RDBMS;
      case H2: return H2db.RDBMS;
      case HSQLDB: return HsqldbModel.RDBMS;
      case DERBY: return DerbyModel.RDBMS;
      case SQLITE: return SqliteModel.RDBMS;
      case DB2: return Db2Model.RDBMS;
      default: return null;
    }
  }

  /**
   * Reloads the model of the context's data source from its database in a background task and keeps it; the
   * callback is done when the model is kept, rejected (after a notification) when the load failed.
   */
  @NotNull
  public static ActionCallback performManualSyncTask(@Nullable Project project, @NotNull LoaderContext context) {
    ActionCallback callback = new ActionCallback();
    LocalDataSource dataSource = context.getDataSource();
    if (dataSource == null) return callback.setRejected();
    ErrorHandler errorHandler = context.getErrorHandler();
    new Task.Backgroundable(project, "Synchronizing " + dataSource.getName(), true) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        DatabaseModelLoader.loadModel(context, indicator);
        try {
          if (project != null) DataSourceManagerEx.getStorage(project, dataSource).saveModel(dataSource);
        }
        catch (IOException e) {
          throw new UncheckedIOException(e);
        }
      }

      @Override
      public void onSuccess() {
        callback.setDone();
      }

      @Override
      public void onThrowable(@NotNull Throwable error) {
        errorHandler.addError("Synchronization of " + dataSource.getName() + " failed", error);
        showNotification(project, "Synchronization of " + dataSource.getName() + " failed", errorHandler.getSummary(), true);
        callback.setRejected();
      }
    }.queue();
    return callback;
  }

  /** Tells the user of an outcome: a balloon in the project's frame, an error or information. */
  public static void showNotification(@Nullable Project project, @NotNull String title, @NotNull String content, boolean isError) {
    Notifications.Bus.notify(new Notification("Database", title, content, isError ? NotificationType.ERROR : NotificationType.INFORMATION, null),
                             project);
  }
}
