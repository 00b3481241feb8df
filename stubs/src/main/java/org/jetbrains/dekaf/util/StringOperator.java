// Replacement of the database access library: turns a text into another text.
package org.jetbrains.dekaf.util;

import org.jetbrains.annotations.NotNull;

public interface StringOperator {
  @NotNull
  String apply(@NotNull String string);
}
