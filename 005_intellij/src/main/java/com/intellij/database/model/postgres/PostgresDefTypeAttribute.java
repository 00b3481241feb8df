/*
 * Named, typed minor object belonging to a defined type; getKind defaults to
 * ObjectKind.OBJECT_ATTRIBUTE, and getDefType returns a PostgresDefType that may be null.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicMinorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTypedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresDefTypeAttribute extends BasicMinorObject, BasicTypedElement, BasicNamedElement {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.OBJECT_ATTRIBUTE;
  }

  @Nullable
  PostgresDefType getDefType();
}
