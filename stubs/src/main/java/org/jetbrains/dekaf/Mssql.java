// Replacement of the database access library: the MSSQL server kind.
package org.jetbrains.dekaf;

public final class Mssql {
  public static final Rdbms RDBMS = Rdbms.of("MSSQL");

  private Mssql() {
  }
}
