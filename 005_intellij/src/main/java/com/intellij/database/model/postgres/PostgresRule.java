/*
 * Named, identified minor object whose getKind defaults to ObjectKind.RULE; getTable may return
 * null, so callers must check it. PostgresTable.getRules lists objects of this type.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMinorObject;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresRule extends BasicMinorObject, BasicIdentifiedElement, BasicNamedElement {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.RULE;
  }

  @Nullable
  PostgresTable getTable();
}
