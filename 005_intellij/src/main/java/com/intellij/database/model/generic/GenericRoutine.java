/*
 * Routine that is a major, source-aware object; getKind defaults to ObjectKind.ROUTINE, and
 * getSchema is narrowed to a GenericSchema that may be null, so callers must check it.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicRoutine;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericRoutine extends BasicRoutine, BasicMajorObject, GenericSourceAware {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Override
  @Nullable
  GenericSchema getSchema();
}
