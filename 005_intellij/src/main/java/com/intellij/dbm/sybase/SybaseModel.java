/*
 * Describes a Sybase model that spans several databases. The root holds SybaseDatabase objects,
 * and each of those holds SybaseSchema objects. Schemas hold tables, views, SybaseFunction
 * routines and SybaseProcedureGroup packages, and the model reports Sybase.RDBMS.
 */
package com.intellij.dbm.sybase;

import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmCheck;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmMultiDatabaseModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmPositionedIndex;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.common.DbmTrigger;
import com.intellij.dbm.common.DbmView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.Sybase;

public class SybaseModel extends DbmMultiDatabaseModel<SybaseDatabase, SybaseSchema> {

  /**
   * Each put pairs a parent kind and a child kind with the child's class. ROUTINE appears twice as
   * a child: as SybaseFunction directly under a schema, and as SybaseProcedure under a PACKAGE.
   */
  public static final MetaModel<DbmObject> META_MODEL = MetaModel.<DbmObject>builder()
    .put(ObjectKind.ROOT, ObjectKind.DATABASE, SybaseDatabase.class)
    .put(ObjectKind.DATABASE, ObjectKind.SCHEMA, SybaseSchema.class)
    .put(ObjectKind.SCHEMA, ObjectKind.TABLE, DbmTable.class)
    .put(ObjectKind.SCHEMA, ObjectKind.VIEW, DbmView.class)
    .put(ObjectKind.SCHEMA, ObjectKind.ROUTINE, SybaseFunction.class)
    .put(ObjectKind.SCHEMA, ObjectKind.PACKAGE, SybaseProcedureGroup.class)
    .put(ObjectKind.TABLE, ObjectKind.COLUMN, DbmColumn.class)
    .put(ObjectKind.TABLE, ObjectKind.INDEX, DbmPositionedIndex.class)
    .put(ObjectKind.TABLE, ObjectKind.KEY, DbmKey.class)
    .put(ObjectKind.TABLE, ObjectKind.FOREIGN_KEY, DbmForeignKey.class)
    .put(ObjectKind.TABLE, ObjectKind.CHECK, DbmCheck.class)
    .put(ObjectKind.TABLE, ObjectKind.TRIGGER, DbmTrigger.class)
    .put(ObjectKind.VIEW, ObjectKind.COLUMN, DbmColumn.class)
    .put(ObjectKind.VIEW, ObjectKind.INDEX, DbmIndex.class)
    .put(ObjectKind.VIEW, ObjectKind.TRIGGER, DbmTrigger.class)
    .put(ObjectKind.PACKAGE, ObjectKind.ROUTINE, SybaseProcedure.class)
    .put(ObjectKind.ROUTINE, ObjectKind.ARGUMENT, DbmArgument.class)
    .build();

  public SybaseModel() {
    super(META_MODEL);
  }

  @Override
  @NotNull
  public Rdbms getRdbms() {
    return Sybase.RDBMS;
  }
}
