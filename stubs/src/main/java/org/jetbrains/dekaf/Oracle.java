// Replacement of the database access library: the ORACLE server kind.
package org.jetbrains.dekaf;

public final class Oracle {
  public static final Rdbms RDBMS = Rdbms.of("ORACLE");

  private Oracle() {
  }
}
