/*
 * Routine that is a major, source-aware object; its default getKind returns ObjectKind.ROUTINE.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicRoutine;

import org.jetbrains.annotations.NotNull;

public interface HsqlRoutine extends BasicRoutine, BasicMajorObject, HsqlSourceAware {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }
}
