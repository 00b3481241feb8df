// Replacement of the database access library: a session (and its transaction) over an intermediate JDBC session.
package org.jetbrains.dekaf.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.jdbc.JdbcIntermediateSession;
import org.jetbrains.dekaf.sql.SqlQuery;

import java.sql.Connection;

public class BaseSession implements DBSession {
  @NotNull
  private final JdbcIntermediateSession myInterSession;

  public BaseSession(@NotNull JdbcIntermediateSession interSession) {
    myInterSession = interSession;
  }

  @NotNull
  @Override
  public <S> DBQueryRunner<S> query(@NotNull SqlQuery<S> query) {
    return query(query.getSourceText(), query.getLayout());
  }

  @NotNull
  @Override
  public <S> DBQueryRunner<S> query(@NotNull String queryText, @NotNull QueryResultLayout<S> layout) {
    return new DBQueryRunner<S>() {
      private Object[] myParams;

      @Override
      public DBQueryRunner<S> withParams(@Nullable Object... params) {
        myParams = params;
        return this;
      }

      @Override
      public S run() {
        return myInterSession.runQuery(queryText, myParams, layout);
      }
    };
  }

  @Nullable
  @Override
  public <I> I getSpecificService(@NotNull Class<I> serviceClass, @NotNull String serviceName) {
    if (serviceName.equals("jdbc-connection") && serviceClass.isAssignableFrom(Connection.class)) {
      return serviceClass.cast(myInterSession.getConnection());
    }
    return null;
  }
}
