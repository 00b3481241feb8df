/*
 * A named Derby constraint that is a foreign key. Its kind defaults to FOREIGN_KEY.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicForeignKey;

import org.jetbrains.annotations.NotNull;

public interface DerbyForeignKey extends DerbyConstraint, BasicForeignKey {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }
}
