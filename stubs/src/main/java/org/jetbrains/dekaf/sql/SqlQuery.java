// Replacement of the database access library: a query text with the way to read its result.
package org.jetbrains.dekaf.sql;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.core.QueryResultLayout;
import org.jetbrains.dekaf.util.StringOperator;

public class SqlQuery<S> {
  @NotNull
  private final String mySourceText;
  @NotNull
  private final QueryResultLayout<S> myLayout;

  public SqlQuery(@NotNull String sourceText, @NotNull QueryResultLayout<S> layout) {
    mySourceText = sourceText;
    myLayout = layout;
  }

  @NotNull
  public String getSourceText() {
    return mySourceText;
  }

  @NotNull
  public QueryResultLayout<S> getLayout() {
    return myLayout;
  }

  /** The same query with its text passed through the operator. */
  @NotNull
  public SqlQuery<S> rewrite(@NotNull StringOperator operator) {
    return new SqlQuery<>(operator.apply(mySourceText), myLayout);
  }

  @Override
  public String toString() {
    return mySourceText;
  }
}
