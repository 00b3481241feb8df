/*
 * A changeable DB2 routine that is a major object of its schema. Its kind defaults to ROUTINE, and
 * its schema is declared non-null and of the changeable DB2 schema type.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModRoutine;

import org.jetbrains.annotations.NotNull;

public interface DB2ModRoutine extends BasicModRoutine, BasicMajorObject {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Override
  @NotNull
  DB2ModSchema getSchema();
}
