// Replacement of the database access library: a session over one connection.
package org.jetbrains.dekaf.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DBSession extends DBTransaction {
  /** "jdbc-connection" gives the session's java.sql.Connection. */
  @Nullable
  <I> I getSpecificService(@NotNull Class<I> serviceClass, @NotNull String serviceName);
}
