package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One property that differs between two objects: its value before and after; null when absent on that side.
 */
public final class DeltaItem {
  @NotNull public final String name;
  @Nullable public final Object valueA;
  @Nullable public final Object valueB;

  public DeltaItem(@NotNull String name, @Nullable Object valueA, @Nullable Object valueB) {
    this.name = name;
    this.valueA = valueA;
    this.valueB = valueB;
  }

  @Override
  public String toString() {
    return name + ": " + (valueA != null ? valueA : "<none>") + " -- " + (valueB != null ? valueB : "<none>");
  }
}
