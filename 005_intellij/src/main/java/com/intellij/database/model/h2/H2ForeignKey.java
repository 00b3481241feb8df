/*
 * Foreign key that is also an H2Constraint, and so named; getKind defaults to
 * ObjectKind.FOREIGN_KEY.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicForeignKey;

import org.jetbrains.annotations.NotNull;

public interface H2ForeignKey extends H2Constraint, BasicForeignKey {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }
}
