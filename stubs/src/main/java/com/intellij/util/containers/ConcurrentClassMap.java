// Host stand-in: a map from classes to values where a class without a value of its own takes the value of its
// nearest superclass, then of its interfaces (an array of objects takes the value of Object[]).
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentClassMap<V> {
  private final Map<Class<?>, V> myMap = new ConcurrentHashMap<>();

  public void put(@NotNull Class<?> aClass, @NotNull V value) {
    myMap.put(aClass, value);
  }

  @Nullable
  public V get(@NotNull Class<?> aClass) {
    V value = myMap.get(aClass);
    if (value != null) return value;
    for (Class<?> c = aClass.getSuperclass(); c != null; c = c.getSuperclass()) {
      value = myMap.get(c);
      if (value != null) return value;
    }
    Deque<Class<?>> queue = new ArrayDeque<>();
    Set<Class<?>> seen = new HashSet<>();
    for (Class<?> c = aClass; c != null; c = c.getSuperclass()) Collections.addAll(queue, c.getInterfaces());
    while (!queue.isEmpty()) {
      Class<?> c = queue.poll();
      if (!seen.add(c)) continue;
      value = myMap.get(c);
      if (value != null) return value;
      Collections.addAll(queue, c.getInterfaces());
    }
    return aClass.isArray() && !aClass.getComponentType().isPrimitive() && aClass != Object[].class ? myMap.get(Object[].class) : null;
  }
}
