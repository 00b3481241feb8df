/*
 * A default routine: kind NONE, no arguments, not deterministic and no package. With these
 * defaults getReturnArgument finds nothing unless getArguments is overridden.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicRoutine extends BasicNamedElement, DasRoutine {
  @Override
  default @NotNull Kind getRoutineKind() { return Kind.NONE; }

  @Override
  default @NotNull Iterable<? extends DasArgument> getArguments() { return Collections.emptyList(); }

  /**
   * Returns the first argument, in getArguments order, whose direction is RETURN or RESULT, and
   * null if there is none.
   */
  @Override
  default @Nullable DasArgument getReturnArgument() {
    for (DasArgument argument : getArguments()) {
      DasArgument.Direction direction = argument.getArgumentDirection();
      if (direction == DasArgument.Direction.RETURN || direction == DasArgument.Direction.RESULT) return argument;
    }
    return null;
  }

  default boolean isDeterministic() {
    return false;
  }

  @Override
  default @Nullable String getPackage() {
    return null;
  }
}
