/*
 * Foreign key that is also a PostgresConstraint, and so identified and named; getKind defaults to
 * ObjectKind.FOREIGN_KEY.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicForeignKey;

import org.jetbrains.annotations.NotNull;

public interface PostgresForeignKey extends PostgresConstraint, BasicForeignKey {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }
}
