// Replacement of the database access library: a transaction that runs queries.
package org.jetbrains.dekaf.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.sql.SqlQuery;

public interface DBTransaction {
  @NotNull
  <S> DBQueryRunner<S> query(@NotNull SqlQuery<S> query);

  @NotNull
  <S> DBQueryRunner<S> query(@NotNull String queryText, @NotNull QueryResultLayout<S> layout);
}
