// Replacement of the database access library: the kind of a database server, known by its code.
package org.jetbrains.dekaf;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class Rdbms {
  private static final ConcurrentMap<String, Rdbms> ourKnown = new ConcurrentHashMap<>();

  @NotNull
  public final String code;

  private Rdbms(@NotNull String code) {
    this.code = code;
  }

  /** One instance per code, so instances compare by identity too. */
  @NotNull
  public static Rdbms of(@NotNull String code) {
    return ourKnown.computeIfAbsent(code, Rdbms::new);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Rdbms && code.equals(((Rdbms)o).code);
  }

  @Override
  public int hashCode() {
    return code.hashCode();
  }

  @Override
  public String toString() {
    return code;
  }
}
