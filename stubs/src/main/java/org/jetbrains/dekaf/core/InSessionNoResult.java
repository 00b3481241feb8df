// Replacement of the database access library: work in a session.
package org.jetbrains.dekaf.core;

import org.jetbrains.annotations.NotNull;

public interface InSessionNoResult {
  void run(@NotNull DBSession session);
}
