/*
 * Runs statements supplied by a subclass against a data source in a background task, then
 * resynchronizes the model and refreshes the database tree view. runStatements snapshots the tree
 * selection, opens a connection, applies the dialect's search-path statement for the default
 * namespace, and calls the QueryExecutor from getExecutor(). After the manual sync and tree update
 * it selects the element the loader context asks to focus, but only if the user has not changed
 * the selection meanwhile. Errors from every stage are collected in one ErrorHandler and reported
 * through the returned promise and a notification.
 */
package com.intellij.database.view;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSchemaChild;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.vfs.SearchPath;
import com.intellij.execution.ExecutionException;
import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

public abstract class AbstractDatabaseModifier {
  protected @NotNull DbDataSource myDataSource;
  private @NotNull LoaderContext myContext;
  private final @NotNull String myTitle;
  private final @Nullable DasNamespace myDefaultNs;


  protected AbstractDatabaseModifier(@NotNull DbDataSource dataSource, @Nullable DasNamespace defaultNs, @NotNull String title) {
    myDataSource = dataSource;
    myDefaultNs = defaultNs;
    myTitle = title;
    Object delegate = dataSource.getDelegate();
    // The context gets a LocalDataSource only when the delegate is one; otherwise it holds null
    // and runStatements rejects at once.
    myContext = new LoaderContext(delegate instanceof LocalDataSource? (LocalDataSource) delegate : null);
  }

  public @NotNull DbDataSource getDataSource() {
    return myDataSource;
  }

  public @NotNull LoaderContext getContext() {
    return myContext;
  }

  protected abstract @NotNull QueryExecutor getExecutor();

  // first statement the dialect can build for the default namespace or one of its parents
  private @Nullable String getDefaultPathQuery(@NotNull DatabaseDialectEx dialect) {
    // Goes up from the default namespace and keeps the first statement the dialect can build; if
    // it can build none, the result is null and no search path is set.
    return DasUtil.dasParents(myDefaultNs)
      .transform(parent -> dialect.sqlSetSearchPath(SearchPath.of(ObjectPath.of((DasObject)parent))))
      .filter(Condition.NOT_NULL)
      .first();
  }

  public @NotNull Promise<Void> runStatements() {
    Project project = myDataSource.getProject();
    LocalDataSource dataSource = myContext.getDataSource();
    if (dataSource == null) {
      return Promises.rejectedPromise();
    }
    // The selection is taken before any work starts so needSelect can later tell whether the user
    // clicked elsewhere while the update ran.
    Set<Object> selectionBeforeUpdate = getSelectedElements(DatabaseView.getDatabaseView(project));

    final AsyncPromise<Void> callback = new AsyncPromise<>();
    final ErrorHandler errorHandler = new ErrorHandler();
    // The notification is shown only when errors were recorded, so a rejection with an empty
    // summary stays silent.
    callback.rejected(throwable -> {
      if (!errorHandler.getSummary().isEmpty()) {
        DataSourceUiUtil.showNotification(project, "", errorHandler.getSummary(), true);
      }
    });
    ProgressManager.getInstance().run(new Task.Backgroundable(project, myTitle) {

      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        indicator.setText("Connecting to database...");
        Connection connection = null;
        boolean done = false;
        Statement searchPathStatement = null;
        try {
          connection = dataSource.getConnection(project);
          // With no connection the task returns early, but the finally block still settles the
          // callback with done still false.
          if (connection == null) {
            errorHandler.addError("Database connection failed", null);
            callback.setError("Database connection failed");
            return;
          }
          indicator.checkCanceled();

          indicator.setText("Updating database...");

          // The statement is kept in a field outside the try so the finally block can close it
          // even when a later step throws.
          searchPathStatement = connection.createStatement();
          String searchPathQuery = getDefaultPathQuery((DatabaseDialectEx)DbImplUtil.getSqlDialect(myDataSource.getProject(), myDataSource).getDatabaseDialect());
          if (searchPathQuery != null) {
            searchPathStatement.execute(searchPathQuery);
          }
          // The executor's boolean becomes the success flag passed to the callback in the finally
          // block; an exception leaves it false.
          done = getExecutor().execute(indicator, connection, project, errorHandler);

          // The same error handler goes to the loader context before the sync starts, so problems
          // reported through the context end up in the same summary.
          myContext.setErrorHandler(errorHandler);
          DataSourceUiUtil.performManualSyncTask(getProject(), myContext).doWhenProcessed(() -> {
            DatabaseView view = DatabaseView.getDatabaseView(project);
            // Selection waits for the tree update so the focused element's node exists before
            // selecting it.
            view.getTreeBuilder().queueUpdate().doWhenProcessed(() -> {
              DbElement element = getElement(project);
              if (needSelect(selectionBeforeUpdate, view, element)) {
                selectElement(element);
              }
            });
          });
        }
        catch (ProcessCanceledException e) {
          // Cancellation is rethrown rather than recorded as an error; the finally block still
          // closes resources and settles the callback.
          throw e;
        }
        catch (UnsupportedOperationException e) {
          errorHandler.addError(e.getMessage(), null);
        }
        catch (ExecutionException e) {
          // Connection failures are reworded with the data source name and the original message.
          errorHandler.addError(DatabaseMessages.message("message.text.cant.establish.connection.because.of.error", myDataSource.getName(), e.getMessage()), null);
        }
        catch (Exception e) {
          errorHandler.addError(null, e);
        }
        finally {
          JdbcUtil.closeStatementSafe(searchPathStatement);
          JdbcUtil.closeConnectionSafe(connection);
          // The callback is settled here on every exit path, using the executor's flag and the
          // errors collected so far.
          DbImplUtil.setActionCallbackDone(callback, done, errorHandler.getSummary());
        }
      }
    });
    return callback;
  }

  private static void selectElement(@Nullable DbElement element) {
    if (element == null) return;
    DatabaseView.select(element, false);
  }

  private static boolean needSelect(@NotNull Set<Object> oldSelection, @NotNull DatabaseView view, @Nullable DbElement element) {
    Set<Object> currentlySelected = getSelectedElements(view);
    // For example, if nothing was selected before and nothing is selected now, and the target is
    // not selected, selection moves to it; any user click in between blocks it.
    return element != null && oldSelection.equals(currentlySelected) && !currentlySelected.contains(element);
  }

  private static @NotNull Set<Object> getSelectedElements(@NotNull DatabaseView view) {
    AbstractTreeBuilder builder = view.getTreeBuilder();
    return builder.getSelectedElements();
  }

  private @Nullable DbElement getElement(@NotNull Project project) {
    DasObject info = getDasObject(myContext.getElementToFocus());
    if (info == null) return null;
    // The focus target is located through its object path to find the virtual file, and then the
    // element inside that file.
    DatabaseElementVirtualFileImpl file = DatabaseElementVirtualFileImpl.findFile(project, myDataSource, ObjectPath.of(info));
    return file == null ? null : file.findElement();
  }

  private static @Nullable DasObject getDasObject(@Nullable Object object) {
    // Schema children map to themselves, while columns and table keys map to their owning table;
    // other objects give null, so no selection happens.
    return object instanceof DasSchemaChild
           ? (DasObject)object
           : object instanceof DasColumn
             ? ((DasColumn)object).getTable()
             : object instanceof DasTableKey ?
               ((DasTableKey)object).getTable() : null;
  }

  public interface QueryExecutor {
    /**
     * Returns whether the statements succeeded; a thrown exception is caught by runStatements and
     * recorded in the error handler.
     */
    boolean execute(ProgressIndicator indicator, Connection connection, Project project, ErrorHandler errorHandler) throws Exception;
  }
}
