// Replacement of the database access library: work in a transaction.
package org.jetbrains.dekaf.core;

import org.jetbrains.annotations.NotNull;

public interface InTransactionNoResult {
  void run(@NotNull DBTransaction tran);
}
