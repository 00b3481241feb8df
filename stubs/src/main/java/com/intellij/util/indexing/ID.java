// Host stand-in: the name of an index.
package com.intellij.util.indexing;

import org.jetbrains.annotations.NotNull;

public class ID<K, V> {
  private final String myName;

  private ID(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public static <K, V> ID<K, V> create(@NotNull String name) {
    // Each call makes a new ID, unlike the platform, which gives back the one already made for
    // that name.
    return new ID<>(name);
  }

  @Override
  public String toString() {
    return myName;
  }
}
