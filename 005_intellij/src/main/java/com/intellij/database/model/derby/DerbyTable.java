/*
 * A named Derby table that is a major object of its schema. Its kind defaults to TABLE.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DerbyTable extends BasicTable, BasicMajorObject, BasicNamedElement {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  /**
   * The schema may be null here. The changeable Derby table narrows it further to a non-null
   * changeable schema.
   */
  @Override
  @Nullable
  DerbySchema getSchema();
}
