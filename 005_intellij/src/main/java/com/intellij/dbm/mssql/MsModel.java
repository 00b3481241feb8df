/*
 * Declares the Mssql database model. META_MODEL maps each pair of parent kind and child kind to
 * the class that represents the child, and the constructor passes it to DbmMultiDatabaseModel. The
 * tree runs root, database, schema, then schema objects, and getRdbms ties the model to the Mssql
 * dialect.
 */
package com.intellij.dbm.mssql;

import com.intellij.database.model.MetaModel;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmCheck;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmMultiDatabaseModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmPositionedIndex;
import com.intellij.dbm.common.DbmSynonym;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.common.DbmView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Mssql;
import org.jetbrains.dekaf.Rdbms;

import static com.intellij.database.model.ObjectKind.*;

public class MsModel extends DbmMultiDatabaseModel<MsDatabase, MsSchema> {
  /**
   * Table types get columns, indices, keys and checks like tables, but no foreign keys. Views get
   * only columns and indices, and routines only arguments. These classes must match the casts
   * elsewhere, such as MsSchema treating routines as MsRegularRoutine.
   */
  public static final MetaModel<DbmObject> META_MODEL = MetaModel.<DbmObject>builder()
      .put(ROOT, DATABASE, MsDatabase.class)
      .put(DATABASE, SCHEMA, MsSchema.class)
      .put(SCHEMA, TABLE, DbmTable.class)
      .put(SCHEMA, VIEW, DbmView.class)
      .put(SCHEMA, ROUTINE, MsRegularRoutine.class)
      .put(SCHEMA, SYNONYM, DbmSynonym.class)
      .put(SCHEMA, ALIAS_TYPE, MsAliasType.class)
      .put(SCHEMA, TABLE_TYPE, MsTableType.class)
      .put(TABLE_TYPE, COLUMN, DbmColumn.class)
      .put(TABLE_TYPE, INDEX, DbmPositionedIndex.class)
      .put(TABLE_TYPE, KEY, DbmKey.class)
      .put(TABLE_TYPE, CHECK, DbmCheck.class)
      .put(TABLE, COLUMN, DbmColumn.class)
      .put(TABLE, INDEX, DbmPositionedIndex.class)
      .put(TABLE, KEY, DbmKey.class)
      .put(TABLE, FOREIGN_KEY, DbmForeignKey.class)
      .put(TABLE, CHECK, DbmCheck.class)
      .put(VIEW, COLUMN, DbmColumn.class)
      .put(VIEW, INDEX, DbmPositionedIndex.class)
      .put(ROUTINE, ARGUMENT, DbmArgument.class)
      .build();

  public MsModel() {
    super(META_MODEL);
  }

  @Override
  public @NotNull Rdbms getRdbms() {
    //noinspection ConstantConditions
    return Mssql.RDBMS;
  }
}
