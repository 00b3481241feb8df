// Replacement of the database access library: reads the current row of a result set into a value.
package org.jetbrains.dekaf.core;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class QueryRowLayout<R> {
  public abstract R read(ResultSet rs) throws SQLException;
}
