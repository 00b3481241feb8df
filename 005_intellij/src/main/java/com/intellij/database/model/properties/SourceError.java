/*
 * Immutable value for one source error, made only through of and compared by line, position and
 * message.
 */
package com.intellij.database.model.properties;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

/**
 * A compilation error of a source-aware object, at a line and position of its source text.
 */
public final class SourceError {
  public final int line;
  public final int position;
  @NotNull public final String message;

  private SourceError(int line, int position, @NotNull String message) {
    this.line = line;
    this.position = position;
    this.message = message;
  }

  /**
   * No range check: any line and position, including negative ones, are kept.
   */
  @NotNull
  public static SourceError of(int line, int position, @NotNull String message) {
    return new SourceError(line, position, message);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof SourceError)) return false;
    SourceError that = (SourceError)o;
    // All three fields count, and hashCode hashes the same three, so equal errors hash alike.
    return line == that.line && position == that.position && message.equals(that.message);
  }

  @Override
  public int hashCode() {
    return Objects.hash(line, position, message);
  }

  @Override
  public String toString() {
    // Line and position come before the message, e.g. "3:14: unexpected token".
    return line + ":" + position + ": " + message;
  }
}
