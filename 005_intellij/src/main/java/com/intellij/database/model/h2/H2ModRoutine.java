/*
 * Modifiable major routine; getKind defaults to ObjectKind.ROUTINE, and getSchema is narrowed to a
 * non-null H2ModSchema, unlike the nullable schema of H2Table.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModRoutine;

import org.jetbrains.annotations.NotNull;

public interface H2ModRoutine extends BasicModRoutine, BasicMajorObject {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Override
  @NotNull
  H2ModSchema getSchema();
}
