/*
 * Table-like user type that keeps an MS type id apart from its object id, with columns, indices,
 * keys and checks but no foreign keys. setTypeId passes the old and new id to the owning
 * MsDatabase so it can follow the change.
 */
package com.intellij.dbm.mssql;

import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmLikeTable;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.StateProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ObjectKind.TABLE_TYPE;

public class MsTableType extends DbmLikeTable implements MsType {
  @StateProperty
  public int myTypeId;

  public MsTableType(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
    assignFamilies(myColumns, myIndices, myKeys, myChecks);
  }

  @Override
  public @NotNull ObjectKind getKind() {
    //noinspection ConstantConditions
    return TABLE_TYPE;
  }

  @Override
  public int getTypeId() {
    return myTypeId;
  }

  @Override
  public void setTypeId(int typeId) {
    if (myTypeId == typeId) return;
    modifying();
    int oldId = myTypeId;
    myTypeId = typeId;
    ((MsDatabase)getSchema().myDatabase).justTypeIdChanged(this, oldId, myTypeId);
  }

  /**
   * Resetting through setTypeId(0) also notifies the database. An id that is already 0 returns
   * early with no notice.
   */
  @Override
  protected void dissociateIdentifiers() {
    super.dissociateIdentifiers();
    setTypeId(0);
  }
}
