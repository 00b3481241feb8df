// Replacement of the database access library: reads a whole result set into a value.
package org.jetbrains.dekaf.core;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class QueryResultLayout<T> {
  public abstract T read(ResultSet rs) throws SQLException;
}
