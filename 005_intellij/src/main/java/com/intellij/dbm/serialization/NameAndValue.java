/*
 * Pairs a name with a value, both declared non-null, created only through the of factory; toString
 * renders the pair as "name = value".
 */
package com.intellij.dbm.serialization;

import org.jetbrains.annotations.NotNull;

/**
 * A named value, like a property of a serialized object.
 */
public final class NameAndValue<V> {
  @NotNull public final String name;
  @NotNull public final V value;

  private NameAndValue(@NotNull String name, @NotNull V value) {
    this.name = name;
    this.value = value;
  }

  @NotNull
  public static <V> NameAndValue<V> of(@NotNull String name, @NotNull V value) {
    return new NameAndValue<>(name, value);
  }

  @Override
  public String toString() {
    return name + " = " + value;
  }
}
