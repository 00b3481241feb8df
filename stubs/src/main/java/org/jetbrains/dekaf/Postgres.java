// Replacement of the database access library: the POSTGRES server kind.
package org.jetbrains.dekaf;

public final class Postgres {
  public static final Rdbms RDBMS = Rdbms.of("POSTGRES");

  private Postgres() {
  }
}
