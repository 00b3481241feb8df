// Host stand-in: a protocol event: its method name and the class its parameters are read into.
package org.jetbrains.jsonProtocol;

import org.jetbrains.annotations.NotNull;

public final class EventType<T> {
  private final String myMethodName;
  private final Class<T> myDataType;

  public EventType(@NotNull String methodName, @NotNull Class<T> dataType) {
    myMethodName = methodName;
    myDataType = dataType;
  }

  @NotNull
  public String getMethodName() {
    return myMethodName;
  }

  @NotNull
  public Class<T> getDataType() {
    return myDataType;
  }
}
