// Replacement of the database access library: work in a transaction giving a result.
package org.jetbrains.dekaf.core;

import org.jetbrains.annotations.NotNull;

/**
 * A class rather than an interface, so that a lambda passed to the facade is always the work without a result.
 */
public abstract class InTransaction<R> {
  public abstract R run(@NotNull DBTransaction tran);
}
