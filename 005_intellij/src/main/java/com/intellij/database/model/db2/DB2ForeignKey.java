/*
 * A named DB2 constraint that is a foreign key. Its kind defaults to FOREIGN_KEY.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicForeignKey;

import org.jetbrains.annotations.NotNull;

public interface DB2ForeignKey extends DB2Constraint, BasicForeignKey {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }
}
