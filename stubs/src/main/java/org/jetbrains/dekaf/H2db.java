// Replacement of the database access library: the kind of one embedded database.
package org.jetbrains.dekaf;

public final class H2db {
  public static final Rdbms RDBMS = Rdbms.of("H2");

  private H2db() {
  }
}
