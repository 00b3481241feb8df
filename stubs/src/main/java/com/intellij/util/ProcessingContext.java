// Host stand-in: values shared by the steps of one pattern match.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;

public class ProcessingContext {
  private final Map<Object, Object> myMap = new HashMap<>();

  public Object get(@NotNull Object key) {
    return myMap.get(key);
  }

  public void put(@NotNull Object key, Object value) {
    myMap.put(key, value);
  }
}
