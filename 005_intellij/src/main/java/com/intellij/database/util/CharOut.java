package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;

/**
 * Where extracted text goes, piece by piece.
 */
public interface CharOut {
  @NotNull
  CharOut append(@NotNull CharSequence text);

  class Util {
    private Util() {
    }

    /** Collects the text; toString gives what was appended. */
    @NotNull
    public static CharOut newSink() {
      StringBuilder builder = new StringBuilder();
      return new CharOut() {
        @NotNull
        @Override
        public CharOut append(@NotNull CharSequence text) {
          builder.append(text);
          return this;
        }

        @Override
        public String toString() {
          return builder.toString();
        }
      };
    }
  }
}
