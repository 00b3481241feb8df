/*
 * Named major table object; getKind defaults to ObjectKind.TABLE, and getSchema narrows the
 * inherited result to H2Schema but stays nullable, so callers must handle a table with no schema.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface H2Table extends BasicTable, BasicMajorObject, BasicNamedElement {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  @Override
  @Nullable
  H2Schema getSchema();
}
