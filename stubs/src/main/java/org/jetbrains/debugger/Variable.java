// Host stand-in: a named value of a scope or an object.
package org.jetbrains.debugger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.debugger.values.Value;

public interface Variable {
  @NotNull
  String getName();

  @Nullable
  Value getValue();
}
