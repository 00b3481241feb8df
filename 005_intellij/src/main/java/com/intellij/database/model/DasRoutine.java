package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A function or a procedure.
 */
public interface DasRoutine extends DasSchemaChild {
  @NotNull
  Kind getRoutineKind();

  @NotNull
  Iterable<? extends DasArgument> getArguments();

  @Nullable
  DasArgument getReturnArgument();

  /** The name of the package that holds the routine, or null. */
  @Nullable
  String getPackage();

  enum Kind {
    NONE, FUNCTION, PROCEDURE;

    /** 'F' or 'P' in any case; NONE for any other character. */
    @NotNull
    public static Kind byChar(char c) {
      switch (Character.toUpperCase(c)) {
        case 'F': return FUNCTION;
        case 'P': return PROCEDURE;
        default: return NONE;
      }
    }
  }
}
