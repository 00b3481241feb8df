/*
 * Pairs the letter case rule of plain identifiers with the rule of quoted ones. Two pairs are
 * equal when both rules match, and toString prints them as plain/quoted, for example UPPER/EXACT.
 */
package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

/**
 * The letter case rules of plain and of quoted identifiers.
 */
public final class Casing {
  @NotNull public final Case plain;
  @NotNull public final Case quoted;

  private Casing(@NotNull Case plain, @NotNull Case quoted) {
    this.plain = plain;
    this.quoted = quoted;
  }

  @NotNull
  public static Casing create(@NotNull Case plain, @NotNull Case quoted) {
    return new Casing(plain, quoted);
  }

  @Override
  public boolean equals(Object o) {
    // Enum constants are compared by reference, which is exact for enums.
    return o instanceof Casing && ((Casing)o).plain == plain && ((Casing)o).quoted == quoted;
  }

  @Override
  public int hashCode() {
    return Objects.hash(plain, quoted);
  }

  @Override
  public String toString() {
    return plain + "/" + quoted;
  }
}
