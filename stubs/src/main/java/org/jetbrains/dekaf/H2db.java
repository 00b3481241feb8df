// Replacement of the database access library: the H2 server kind.
package org.jetbrains.dekaf;

public final class H2db {
  public static final Rdbms RDBMS = Rdbms.of("H2");

  private H2db() {
  }
}
