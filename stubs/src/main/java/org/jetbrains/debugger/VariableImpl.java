// Host stand-in: a variable with a known value.
package org.jetbrains.debugger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.debugger.values.Value;

public class VariableImpl implements Variable {
  private final String myName;
  private final Value myValue;

  public VariableImpl(@NotNull String name, @Nullable Value value) {
    myName = name;
    myValue = value;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @Nullable
  @Override
  public Value getValue() {
    return myValue;
  }
}
