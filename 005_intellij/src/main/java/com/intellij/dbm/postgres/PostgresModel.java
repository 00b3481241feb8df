/*
 * Describes the Postgres flavour of the multi-database model. A static meta model says, for each
 * parent object kind, which child kinds may sit under it and which class builds them. The
 * constructor hands that table to the generic base model. The model also reports the Postgres
 * RDBMS and one fixed casing rule.
 */
package com.intellij.dbm.postgres;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmCheck;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmMultiDatabaseModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSequence;
import com.intellij.dbm.common.DbmSynonym;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Postgres;
import org.jetbrains.dekaf.Rdbms;

public class PostgresModel extends DbmMultiDatabaseModel<PostgresDatabase, PostgresSchema> {
  /**
   * Each entry reads parent kind, child kind, class, and the entries form a tree: root to
   * databases, databases to schemas, schemas to tables, views, routines and other objects. Columns
   * may sit under tables, materialized views and views. Indexes and keys appear only under tables
   * and materialized views, and foreign keys and checks only under tables. Arguments belong to
   * both routines and operators, so an operator's operands are modelled like routine arguments.
   */
  public static final MetaModel<DbmObject> META_MODEL = MetaModel.builder()
    .put(ObjectKind.ROOT, ObjectKind.DATABASE, PostgresDatabase.class)
    .put(ObjectKind.DATABASE, ObjectKind.SCHEMA, PostgresSchema.class)
    .put(ObjectKind.SCHEMA, ObjectKind.TABLE, PostgresTable.class)
    .put(ObjectKind.SCHEMA, ObjectKind.VIEW, PostgresView.class)
    .put(ObjectKind.SCHEMA, ObjectKind.MAT_VIEW, PostgresMatView.class)
    .put(ObjectKind.SCHEMA, ObjectKind.ROUTINE, PostgresRoutine.class)
    .put(ObjectKind.SCHEMA, ObjectKind.OPERATOR, PostgresOperator.class)
    .put(ObjectKind.SCHEMA, ObjectKind.SEQUENCE, DbmSequence.class)
    .put(ObjectKind.SCHEMA, ObjectKind.SYNONYM, DbmSynonym.class)
    .put(ObjectKind.SCHEMA, ObjectKind.OBJECT_TYPE, PostgresDataType.class)
    .put(ObjectKind.OBJECT_TYPE, ObjectKind.OBJECT_ATTRIBUTE, PostgresDataTypeAttribute.class)
    .put(ObjectKind.TABLE, ObjectKind.COLUMN, DbmColumn.class)
    .put(ObjectKind.TABLE, ObjectKind.INDEX, DbmIndex.class)
    .put(ObjectKind.TABLE, ObjectKind.KEY, DbmKey.class)
    .put(ObjectKind.TABLE, ObjectKind.FOREIGN_KEY, DbmForeignKey.class)
    .put(ObjectKind.TABLE, ObjectKind.CHECK, DbmCheck.class)
    .put(ObjectKind.TABLE, ObjectKind.RULE, PostgresRule.class)
    .put(ObjectKind.TABLE, ObjectKind.TRIGGER, PostgresTrigger.class)
    .put(ObjectKind.MAT_VIEW, ObjectKind.COLUMN, DbmColumn.class)
    .put(ObjectKind.MAT_VIEW, ObjectKind.INDEX, DbmIndex.class)
    .put(ObjectKind.MAT_VIEW, ObjectKind.KEY, DbmKey.class)
    .put(ObjectKind.MAT_VIEW, ObjectKind.RULE, PostgresRule.class)
    .put(ObjectKind.MAT_VIEW, ObjectKind.TRIGGER, PostgresTrigger.class)
    .put(ObjectKind.VIEW, ObjectKind.COLUMN, DbmColumn.class)
    .put(ObjectKind.VIEW, ObjectKind.RULE, PostgresRule.class)
    .put(ObjectKind.VIEW, ObjectKind.TRIGGER, PostgresTrigger.class)
    .put(ObjectKind.ROUTINE, ObjectKind.ARGUMENT, DbmArgument.class)
    .put(ObjectKind.OPERATOR, ObjectKind.ARGUMENT, DbmArgument.class)
    .build();

  public PostgresModel() {
    // The base class builds its object tree from this table, so every model instance shares the
    // same static layout.
    super(META_MODEL);
  }

  @NotNull
  @Override
  public Rdbms getRdbms() {
    // The RDBMS constant comes from the dekaf library's Postgres descriptor.
    return Postgres.RDBMS;
  }

  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    // Both parameters are ignored: every object kind in every context gets the same casing
    // instance.
    return POSTGRES_CASING;
  }

  /**
   * One shared immutable casing built from a LOWER and an EXACT case setting; being static, it is
   * ready before any model is constructed.
   */
  final static Casing POSTGRES_CASING = Casing.create(Case.LOWER, Case.EXACT);
}
