// Host stand-in: a string as stubs store it.
package com.intellij.util.io;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StringRef {
  /**
   * This always holds the string itself, where the platform's StringRef can hold an id and read
   * the string later.
   */
  private final String myString;

  private StringRef(@NotNull String string) {
    myString = string;
  }

  @Contract("null -> null; !null -> !null")
  @Nullable
  public static StringRef fromString(@Nullable String string) {
    return string == null ? null : new StringRef(string);
  }

  @Contract("null -> null; !null -> !null")
  @Nullable
  public static String toString(@Nullable StringRef ref) {
    return ref == null ? null : ref.myString;
  }

  @NotNull
  public String getString() {
    return myString;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof StringRef && myString.equals(((StringRef)o).myString);
  }

  @Override
  public int hashCode() {
    return myString.hashCode();
  }

  @Override
  public String toString() {
    return myString;
  }
}
