// Replacement of the database access library: runs one query with its parameters.
package org.jetbrains.dekaf.core;

import org.jetbrains.annotations.Nullable;

public interface DBQueryRunner<S> {
  DBQueryRunner<S> withParams(@Nullable Object... params);

  S run();
}
