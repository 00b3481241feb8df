/*
 * Shares one JDBC connection among nested users by reference counting. acquire opens the
 * connection through the subclass's acquireImpl only on the first call. release closes it when the
 * count returns to zero, and each release also closes any result set left by executeQuery. The two
 * factories differ only in where the connection comes from; both record a failure for
 * getLastException instead of throwing. runWithProvider wraps a balanced acquire/release pair
 * around a callback.
 */
package com.intellij.database.access;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.JdbcUtil;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.util.ThrowableConsumer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.jetbrains.annotations.NotNull;

public abstract class ConnectionProvider {
  private int myUseCounter;
  protected Connection myConnection;
  protected ResultSet myResultSet;
  protected Exception myLastException;

  public abstract Connection acquireImpl();

  public Connection getConnection() {
    return myConnection;
  }

  public int getUseCounter() {
    return myUseCounter;
  }

  /**
   * Reading the failure clears it, so a second call returns null.
   */
  public Exception getLastException() {
    Exception e = myLastException;
    myLastException = null;
    return e;
  }

  public boolean acquire() {
    // The count rises even when acquireImpl returns null, so every acquire, failed or not, must be
    // matched by a release.
    if (myUseCounter++ == 0) myConnection = acquireImpl();
    return myConnection != null;
  }

  public void release() {
    releaseResultSet();
    // forceRelease closes the connection regardless of the count, leaving any other holder with a
    // null connection.
    if (--myUseCounter == 0) forceRelease();
  }

  public void forceRelease() {
    JdbcUtil.closeConnectionSafe(myConnection);
    myConnection = null;
  }

  private void releaseResultSet() {
    JdbcUtil.closeResultSetSafe(myResultSet);
    myResultSet = null;
  }

  /**
   * A new query closes the previous result set. params are substituted into the query text with
   * String.format, so a literal percent sign in the query must be written as "%%".
   */
  public ResultSet executeQuery(String query, Object... params) throws Exception {
    assert myConnection != null;
    releaseResultSet();
    Statement st = myConnection.createStatement();
    try {
      // The statement closes together with the result set it produced.
      st.closeOnCompletion();
      myResultSet = st.executeQuery(String.format(query, params));
    }
    catch (Exception e) {
      try {
        st.close();
      }
      catch (Exception closeError) {
        e.addSuppressed(closeError);
      }
      throw e;
    }
    return myResultSet;
  }

  public static ConnectionProvider forElement(DbElement element) {
    return new ConnectionProvider() {
      @Override
      public Connection acquireImpl() {
        try {
          return DbImplUtil.getConnection(element);
        }
        catch (ProcessCanceledException ignore) {}
        catch (Exception e) {
          myLastException = e;
        }
        return null;
      }
    };
  }

  public static ConnectionProvider forDataSource(final Project project, final LocalDataSource dataSource) {
    return new ConnectionProvider() {
      @Override
      public Connection acquireImpl() {
        try {
          return dataSource.getConnection(project);
        }
        catch (ProcessCanceledException ignore) {}
        catch (Exception e) {
          myLastException = e;
        }
        return null;
      }
    };
  }

  public static void runWithProvider(@NotNull DbElement element, @NotNull ThrowableConsumer<ConnectionProvider, Exception> runnable) throws Exception {
    ConnectionProvider provider = forElement(element);
    try {
      if (!provider.acquire()) {
        Exception exception = provider.getLastException();
        // When acquisition failed without a recorded exception, as after cancellation, the
        // consumer still runs and sees a null connection.
        if (exception != null) throw exception;
      }
      runnable.consume(provider);
    }
    finally {
      provider.release();
      assert provider.getUseCounter() == 0;
      assert provider.getConnection() == null;
    }
  }
}
