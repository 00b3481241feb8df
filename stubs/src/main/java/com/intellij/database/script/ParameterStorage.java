// Host stand-in: the values a console's user gave its parameters, by the parameter's name.
package com.intellij.database.script;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ParameterStorage {
  private final Map<String, Object> myValues = new ConcurrentHashMap<>();

  @Nullable
  public Object getValue(@NotNull String name) {
    return myValues.get(name);
  }

  public void setValue(@NotNull String name, @Nullable Object value) {
    if (value == null) myValues.remove(name);
    else myValues.put(name, value);
  }
}
