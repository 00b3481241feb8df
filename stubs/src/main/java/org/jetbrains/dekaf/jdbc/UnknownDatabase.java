// Replacement of the database access library: the kind of a server no other kind matches.
package org.jetbrains.dekaf.jdbc;

import org.jetbrains.dekaf.Rdbms;

public final class UnknownDatabase {
  public static final Rdbms RDBMS = Rdbms.of("UNKNOWN");

  private UnknownDatabase() {
  }
}
