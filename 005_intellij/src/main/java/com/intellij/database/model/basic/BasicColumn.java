/*
 * A table column that is also positioned, named and typed. Its table is the major object it
 * belongs to, cast to BasicLikeTable, and the table name is read from that table.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.SequenceIdentity;

import org.jetbrains.annotations.Nullable;

public interface BasicColumn extends BasicMinorObject, BasicArrangedElement, BasicNamedElement,
                                     BasicTypedElement, DasColumn {

  /**
   * The default is null, so BasicLikeTable.getColumnAttrs never marks the column AUTO_GENERATED
   * unless an implementation returns an identity here.
   */
  @Nullable
  default SequenceIdentity getSequenceIdentity() { return null; }

  @Override
  default BasicLikeTable getTable() { return (BasicLikeTable) getMajorObject(); }

  default String getTableName() {
    BasicLikeTable table = getTable();
    return table != null ? table.getName() : null;
  }

}
