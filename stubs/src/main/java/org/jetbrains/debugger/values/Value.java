// Host stand-in: a value of the VM.
package org.jetbrains.debugger.values;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Value {
  @NotNull
  ValueType getType();

  @Nullable
  String getValueString();
}
