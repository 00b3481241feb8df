// Replacement of the database access library: the MYSQL server kind.
package org.jetbrains.dekaf;

public final class Mysql {
  public static final Rdbms RDBMS = Rdbms.of("MYSQL");

  private Mysql() {
  }
}
