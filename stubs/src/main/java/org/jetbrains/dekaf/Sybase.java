// Replacement of the database access library: the SYBASE server kind.
package org.jetbrains.dekaf;

public final class Sybase {
  public static final Rdbms RDBMS = Rdbms.of("SYBASE");

  private Sybase() {
  }
}
