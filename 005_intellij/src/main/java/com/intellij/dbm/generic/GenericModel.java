/*
 * Metadata model for databases of unknown RDBMS type. It declares a fixed tree of object kinds
 * (root to database to schema, then tables, views, routines and their children) and the element
 * class created for each parent/child pair. Identifier casing comes from an optional per-instance
 * setting and falls back to a shared static default.
 */
package com.intellij.dbm.generic;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmCheck;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmDatabase;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmMultiDatabaseModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSequence;
import com.intellij.dbm.common.DbmSynonym;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.common.DbmTrigger;
import com.intellij.dbm.common.DbmView;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.jdbc.UnknownDatabase;

import static com.intellij.database.model.ObjectKind.*;

public class GenericModel extends DbmMultiDatabaseModel<DbmDatabase, DbmGenericSchema> {
  /**
   * Public, static and not final, so reassigning it changes the fallback casing of every instance
   * that has no casing of its own.
   */
  public static Casing CASING = Casing.create(Case.MIXED, Case.MIXED);
  /**
   * Each put maps a parent kind and a child kind to the element class used for that child.
   * Routines use the overload-aware generic routine class, and both tables and views may hold
   * columns.
   */
  public static final MetaModel<DbmObject> META_MODEL = MetaModel.builder()
    .put(ROOT, DATABASE, DbmDatabase.class)
    .put(DATABASE, SCHEMA, DbmGenericSchema.class)
    .put(SCHEMA, TABLE, DbmTable.class)
    .put(SCHEMA, VIEW, DbmView.class)
    .put(SCHEMA, SEQUENCE, DbmSequence.class)
    .put(SCHEMA, ROUTINE, DbmGenericSingleRoutine.class)
    .put(SCHEMA, SYNONYM, DbmSynonym.class)
    .put(SCHEMA, PACKAGE, DbmObject.class)
    .put(TABLE, COLUMN, DbmColumn.class)
    .put(TABLE, INDEX, DbmIndex.class)
    .put(TABLE, KEY, DbmKey.class)
    .put(TABLE, FOREIGN_KEY, DbmForeignKey.class)
    .put(TABLE, CHECK, DbmCheck.class)
    .put(TABLE, TRIGGER, DbmTrigger.class)
    .put(VIEW, COLUMN, DbmColumn.class)
    .put(ROUTINE, ARGUMENT, DbmArgument.class)
    .build();

  private Casing myCasing;

  public GenericModel() {
    super(META_MODEL);
  }

  @NotNull
  @Override
  public Rdbms getRdbms() {
    // Reported as an unknown RDBMS whatever the connected database is.
    return UnknownDatabase.RDBMS;
  }

  public void setCasing(@Nullable Casing casing) {
    // Passing null makes getCasing fall back to the static CASING.
    myCasing = casing;
  }

  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    // The kind and context are ignored, so one casing applies to every object in the model.
    return ObjectUtils.chooseNotNull(myCasing, CASING);
  }
}
