/*
 * Describes a single-database model for Derby. It has the same shape as the DB2 model: an Rdbms
 * tag, one shared casing rule, and a meta model of parent and child kinds. The constructor hands
 * META_MODEL to the base model, and the getters return the static values unchanged.
 */
package com.intellij.dbm.derby;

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
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSequence;
import com.intellij.dbm.common.DbmSingleDatabaseModel;
import com.intellij.dbm.common.DbmSynonym;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.common.DbmTrigger;
import com.intellij.dbm.common.DbmView;
import com.intellij.dbm.generic.DbmGenericSchema;
import com.intellij.dbm.generic.DbmGenericSingleRoutine;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;

import static com.intellij.database.model.ObjectKind.*;

public class DerbyModel extends DbmSingleDatabaseModel<DbmGenericSchema> {

  /**
   * RdbmsRegistry keys the Derby definition by this value's code.
   */
  public static Rdbms RDBMS = Rdbms.of("DERBY");
  /**
   * Made once from UPPER and EXACT and shared by every call to getCasing.
   */
  public static Casing CASING = Casing.create(Case.UPPER, Case.EXACT);

  /**
   * Unlike the DB2 meta model, schemas here may also hold sequences as DbmSequence. Root schemas
   * are DerbySchema, and columns hang off both tables and views.
   */
  public static final MetaModel<DbmObject> META_MODEL = MetaModel.<DbmObject>builder()
    .put(ROOT, SCHEMA, DerbySchema.class)
    .put(SCHEMA, TABLE, DbmTable.class)
    .put(SCHEMA, VIEW, DbmView.class)
    .put(SCHEMA, SEQUENCE, DbmSequence.class)
    .put(SCHEMA, ROUTINE, DbmGenericSingleRoutine.class)
    .put(SCHEMA, SYNONYM, DbmSynonym.class)
    .put(TABLE, COLUMN, DbmColumn.class)
    .put(TABLE, INDEX, DbmIndex.class)
    .put(TABLE, KEY, DbmKey.class)
    .put(TABLE, FOREIGN_KEY, DbmForeignKey.class)
    .put(TABLE, CHECK, DbmCheck.class)
    .put(TABLE, TRIGGER, DbmTrigger.class)
    .put(VIEW, COLUMN, DbmColumn.class)
    .put(ROUTINE, ARGUMENT, DbmArgument.class)
    .build();

  public DerbyModel() {
    super(META_MODEL);
  }

  @Override
  @NotNull
  public Rdbms getRdbms() {
    return RDBMS;
  }

  @Override
  @NotNull
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject obj) {
    // The same instance comes back for any kind or object, including a null obj.
    return CASING;
  }

}
