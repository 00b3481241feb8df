/*
 * Contract for Mssql user-defined types that carry a numeric type id, a non-null name and the
 * family holding them.
 */
package com.intellij.dbm.mssql;

import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmUserDefinedType;
import com.intellij.dbm.common.Family;

import org.jetbrains.annotations.NotNull;

public interface MsType extends DbmUserDefinedType {
  int getTypeId();
  void setTypeId(int typeId);

  @NotNull Family<? extends DbmObject> getParentFamily();

  @NotNull String getName();
}
