/*
 * Describes the MySQL model: which kinds of object may sit under which, the Dekaf dialect, and one
 * casing rule for every object kind. The constructor hands the kind tree to the common
 * single-database base model.
 */
package com.intellij.dbm.mysql;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSingleDatabaseModel;
import com.intellij.dbm.common.DbmSingleRoutine;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.common.DbmTrigger;
import com.intellij.dbm.common.DbmView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Mysql;
import org.jetbrains.dekaf.Rdbms;

import static com.intellij.database.model.ObjectKind.*;

/**
 * The model of a server of the MYSQL kind: one database whose schemas hold tables, views and routines.
 */
public class MysqlModel extends DbmSingleDatabaseModel<MysqlSchema> {
  /**
   * Mixed case on both sides; getCasing returns it for every kind and context.
   */
  public static final Casing CASING = Casing.create(Case.MIXED, Case.MIXED);

  /**
   * Each put gives a parent kind, a child kind and the class made for the child; COLUMN is allowed
   * under both TABLE and VIEW, with the same class.
   */
  public static final MetaModel<DbmObject> META_MODEL = MetaModel.<DbmObject>builder()
    .put(ROOT, SCHEMA, MysqlSchema.class)
    .put(SCHEMA, TABLE, DbmTable.class)
    .put(SCHEMA, VIEW, DbmView.class)
    .put(SCHEMA, ROUTINE, DbmSingleRoutine.class)
    .put(TABLE, COLUMN, DbmColumn.class)
    .put(TABLE, INDEX, DbmIndex.class)
    .put(TABLE, KEY, DbmKey.class)
    .put(TABLE, FOREIGN_KEY, DbmForeignKey.class)
    .put(TABLE, TRIGGER, DbmTrigger.class)
    .put(VIEW, COLUMN, DbmColumn.class)
    .put(ROUTINE, ARGUMENT, DbmArgument.class)
    .build();

  public MysqlModel() {
    super(META_MODEL);
  }

  @NotNull
  @Override
  public Rdbms getRdbms() {
    return Mysql.RDBMS;
  }

  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    // Kind and context are ignored, so schemas, tables and columns all get the same casing.
    return CASING;
  }
}
