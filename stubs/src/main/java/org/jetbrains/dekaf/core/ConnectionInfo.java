// Replacement of the database access library: what the server tells about a connection.
package org.jetbrains.dekaf.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.util.Version;

public final class ConnectionInfo {
  @Nullable public final String databaseName;
  @Nullable public final String schemaName;
  @Nullable public final String userName;
  @NotNull public final Version serverVersion;
  @NotNull public final Version driverVersion;

  public ConnectionInfo(@Nullable String databaseName,
                        @Nullable String schemaName,
                        @Nullable String userName,
                        @NotNull Version serverVersion,
                        @NotNull Version driverVersion) {
    this.databaseName = databaseName;
    this.schemaName = schemaName;
    this.userName = userName;
    this.serverVersion = serverVersion;
    this.driverVersion = driverVersion;
  }
}
