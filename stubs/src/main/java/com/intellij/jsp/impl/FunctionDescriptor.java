// Host stand-in: a function a tag library declares: its name and the number of its parameters.
package com.intellij.jsp.impl;

import org.jetbrains.annotations.NotNull;

public class FunctionDescriptor {
  private final String myName;
  private final int myParameterCount;

  public FunctionDescriptor(@NotNull String name, int parameterCount) {
    myName = name;
    myParameterCount = parameterCount;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  public int getParameterCount() {
    return myParameterCount;
  }
}
