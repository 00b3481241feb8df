// Replacement of the database access library: runs queries over a JDBC connection.
package org.jetbrains.dekaf.jdbc;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.core.QueryResultLayout;
import org.jetbrains.dekaf.exceptions.DBException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

public class JdbcIntermediateSession implements AutoCloseable {
  @Nullable
  private final DBFacade myFacade;
  @Nullable
  private final DBExceptionRecognizer myRecognizer;
  @NotNull
  private final Connection myConnection;
  private final boolean myOwnConnection;

  /**
   * @param ownConnection whether {@link #close()} closes the connection
   */
  public JdbcIntermediateSession(@Nullable DBFacade facade,
                                 @Nullable DBExceptionRecognizer recognizer,
                                 @NotNull Connection connection,
                                 boolean ownConnection) {
    myFacade = facade;
    myRecognizer = recognizer;
    myConnection = connection;
    myOwnConnection = ownConnection;
  }

  @NotNull
  public Connection getConnection() {
    return myConnection;
  }

  /** Runs the query with the parameters bound by position and reads its first result set. */
  public <S> S runQuery(@NotNull String queryText, @Nullable Object[] params, @NotNull QueryResultLayout<S> layout) {
    try (PreparedStatement statement = myConnection.prepareStatement(queryText)) {
      if (params != null) {
        for (int i = 0; i < params.length; i++) {
          Object param = params[i];
          if (param == null) statement.setNull(i + 1, Types.NULL);
          else if (param instanceof java.util.Date && !(param instanceof Timestamp)) statement.setTimestamp(i + 1, new Timestamp(((java.util.Date)param).getTime()));
          else statement.setObject(i + 1, param);
        }
      }
      boolean hasResultSet = statement.execute();
      while (!hasResultSet && statement.getUpdateCount() != -1) hasResultSet = statement.getMoreResults();
      if (!hasResultSet) return layout.read(null);
      try (ResultSet rs = statement.getResultSet()) {
        return layout.read(rs);
      }
    }
    catch (SQLException e) {
      DBException recognized = myRecognizer != null ? myRecognizer.recognize(e, queryText) : null;
      throw recognized != null ? recognized : new DBException(e.getMessage() + "\nQuery: " + queryText, e);
    }
  }

  @Override
  public void close() {
    if (!myOwnConnection) return;
    try {
      myConnection.close();
    }
    catch (SQLException e) {
      throw new DBException("Failed to close the connection: " + e.getMessage(), e);
    }
  }
}
