/*
 * Describes a SQLite model with a single database. The root holds schemas, and schemas hold tables
 * and views. Tables hold columns, indices, keys, foreign keys, checks and triggers, and views hold
 * columns. The model reports the SQLITE Rdbms and one mixed-case casing.
 */
package com.intellij.dbm.sqlite;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.dbm.common.DbmCheck;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSingleDatabaseModel;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.common.DbmTrigger;
import com.intellij.dbm.common.DbmView;
import com.intellij.dbm.generic.DbmGenericSchema;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;

public class SqliteModel extends DbmSingleDatabaseModel<DbmGenericSchema> {
  public static Rdbms RDBMS = Rdbms.of("SQLITE");

  public static Casing CASING = Casing.create(Case.MIXED, Case.MIXED);

  /**
   * Each put pairs a parent kind and a child kind with the class used for that child. Schemas
   * under the root are SqliteSchema; every other kind uses a shared Dbm class.
   */
  public static final MetaModel<DbmObject> META_MODEL = MetaModel.<DbmObject>builder()
    .put(ObjectKind.ROOT, ObjectKind.SCHEMA, SqliteSchema.class)
    .put(ObjectKind.SCHEMA, ObjectKind.TABLE, DbmTable.class)
    .put(ObjectKind.TABLE, ObjectKind.COLUMN, DbmColumn.class)
    .put(ObjectKind.TABLE, ObjectKind.INDEX, DbmIndex.class)
    .put(ObjectKind.TABLE, ObjectKind.KEY, DbmKey.class)
    .put(ObjectKind.TABLE, ObjectKind.FOREIGN_KEY, DbmForeignKey.class)
    .put(ObjectKind.TABLE, ObjectKind.CHECK, DbmCheck.class)
    .put(ObjectKind.TABLE, ObjectKind.TRIGGER, DbmTrigger.class)
    .put(ObjectKind.SCHEMA, ObjectKind.VIEW, DbmView.class)
    .put(ObjectKind.VIEW, ObjectKind.COLUMN, DbmColumn.class)
    .build();

  public SqliteModel() {
    super(META_MODEL);
  }

  @Override
  @NotNull
  public Rdbms getRdbms() {
    return RDBMS;
  }

  @Override
  @NotNull
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    // Both arguments are ignored, so every object kind in every context gets the same CASING.
    return CASING;
  }
}
