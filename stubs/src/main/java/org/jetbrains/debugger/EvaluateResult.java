// Host stand-in: the value an evaluation gave, and whether it was thrown.
package org.jetbrains.debugger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.debugger.values.Value;

public final class EvaluateResult {
  @NotNull public final Value value;
  public final boolean wasThrown;

  public EvaluateResult(@NotNull Value value, boolean wasThrown) {
    this.value = value;
    this.wasThrown = wasThrown;
  }
}
