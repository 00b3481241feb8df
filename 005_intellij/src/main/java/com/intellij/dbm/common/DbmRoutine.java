/*
 * Model routine bound to a schema. It exposes a non-null name and a routine kind that can be read
 * and changed. It also holds its arguments as a family, an optional return argument and a
 * deterministic flag with a setter.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicModRoutine;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DbmRoutine extends BasicModRoutine {
  @NotNull
  DbmSchema getSchema();

  @NotNull
  @Override
  String getName();

  @NotNull
  @Override
  DasRoutine.Kind getRoutineKind();

  @Override
  void setRoutineKind(@NotNull DasRoutine.Kind kind);

  @NotNull
  @Override
  Family<? extends DbmArgument> getArguments();

  @Nullable
  @Override
  DbmArgument getReturnArgument();

  /**
   * Unlike getReturnArgument, this never returns null.
   */
  @NotNull
  DbmArgument getOrCreateReturnArgument();

  @Override
  boolean isDeterministic();

  void setDeterministic(boolean deterministic);
}
