/*
 * Models an Oracle view with six child families: columns, triggers, indices, keys, foreign keys
 * and checks. Each is created as a field tied to this view and returned by the matching overridden
 * getter.
 */
package com.intellij.dbm.oracle;

import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmCheck;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmTrigger;
import com.intellij.dbm.common.DbmView;
import com.intellij.dbm.common.Family;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OraView extends DbmView {

  /**
   * Each family is created with this view and the object kind that its getter serves.
   */
  private final Family<OraColumn> myColumns = Family.of(this, ObjectKind.COLUMN);
  private final Family<DbmTrigger> myTriggers = Family.of(this, ObjectKind.TRIGGER);
  private final Family<DbmIndex> myIndices = Family.of(this, ObjectKind.INDEX);
  private final Family<DbmKey> myKeys = Family.of(this, ObjectKind.KEY);
  private final Family<DbmForeignKey> myForeignKeys = Family.of(this, ObjectKind.FOREIGN_KEY);
  private final Family<DbmCheck> myChecks = Family.of(this, ObjectKind.CHECK);

  @Override
  public @NotNull Family<? extends DbmColumn> getColumns() {
    return myColumns;
  }

  @Override
  public @NotNull Family<? extends DbmTrigger> getTriggers() {
    return myTriggers;
  }

  @Override
  public @NotNull Family<? extends DbmIndex> getIndices() {
    return myIndices;
  }

  @Override
  public @NotNull Family<? extends DbmKey> getKeys() {
    return myKeys;
  }

  @Override
  public @NotNull Family<? extends DbmForeignKey> getForeignKeys() {
    return myForeignKeys;
  }

  @Override
  public @NotNull Family<? extends DbmCheck> getChecks() {
    return myChecks;
  }

  public OraView(@NotNull OraSchema schema, @Nullable String name) {
    super(schema, name);
    // Field initializers run as soon as super returns, so the families already exist here. Only
    // the column and trigger families are passed to assignFamilies, and the other four are only
    // created and exposed through their getters.
    assignFamilies(myColumns, myTriggers);
  }
}
