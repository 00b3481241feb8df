package com.intellij.database.model;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A name as it was written: its text and whether it was quoted.
 */
public final class ObjectName {
  @NotNull public final String name;
  public final boolean quoted;

  public ObjectName(@NotNull String name, boolean quoted) {
    this.name = name;
    this.quoted = quoted;
  }

  /** The quoted name of the text; null for no text. */
  @Contract("null -> null; !null -> !null")
  public static ObjectName quoted(@Nullable String name) {
    return name == null ? null : new ObjectName(name, true);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ObjectName && ((ObjectName)o).quoted == quoted && ((ObjectName)o).name.equals(name);
  }

  @Override
  public int hashCode() {
    return name.hashCode() * 2 + (quoted ? 1 : 0);
  }

  @Override
  public String toString() {
    return quoted ? '"' + name + '"' : name;
  }
}
