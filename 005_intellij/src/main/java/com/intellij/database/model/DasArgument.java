package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An argument of a routine, or its return value or result table column.
 */
public interface DasArgument extends DasTypedObject, DasPositioned {
  @NotNull
  Direction getArgumentDirection();

  @Nullable
  DasRoutine getRoutine();

  enum Direction {
    IN('i'),
    OUT('o'),
    INOUT('b'),
    RETURN('r'),
    RESULT('t');

    /** The letter that stands for the direction in the model files. */
    public final char code;

    Direction(char code) {
      this.code = code;
    }

    /** The argument passes a value into the routine. */
    public boolean isIn() {
      return this == IN || this == INOUT;
    }

    /** The direction of the code letter in any case; null for an unknown code. */
    @Nullable
    public static Direction of(char code) {
      char c = Character.toLowerCase(code);
      for (Direction direction : values()) {
        if (direction.code == c) return direction;
      }
      return null;
    }
  }
}
