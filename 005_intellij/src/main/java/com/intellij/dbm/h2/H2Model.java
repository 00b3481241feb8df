/*
 * Defines the H2 metadata model. The static META_MODEL lists which object kind may sit under which
 * parent kind and which class stands for each. The constructor hands that hierarchy to the
 * multi-database base class. The two overrides report the H2 dialect and one shared casing.
 */
package com.intellij.dbm.h2;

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
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.common.DbmTrigger;
import com.intellij.dbm.common.DbmView;
import com.intellij.dbm.generic.DbmGenericSchema;
import com.intellij.dbm.generic.DbmGenericSingleRoutine;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.H2db;
import org.jetbrains.dekaf.Rdbms;

import static com.intellij.database.model.ObjectKind.*;

public class H2Model extends DbmMultiDatabaseModel<DbmDatabase, DbmGenericSchema> {
  /**
   * Shared by every object kind and object, because getCasing ignores both of its arguments.
   */
  public static Casing CASING = Casing.create(Case.UPPER, Case.EXACT);

  /**
   * Each put(parent, child, class) allows one child kind under one parent kind. COLUMN is
   * registered under both TABLE and VIEW with the same DbmColumn class. Sequences, views and
   * routines hang directly off a schema.
   */
  public static final MetaModel<DbmObject> META_MODEL = MetaModel.<DbmObject>builder()
    .put(ROOT, DATABASE, DbmDatabase.class)
    .put(DATABASE, SCHEMA, DbmGenericSchema.class)
    .put(SCHEMA, TABLE, DbmTable.class)
    .put(TABLE, COLUMN, DbmColumn.class)
    .put(TABLE, INDEX, DbmIndex.class)
    .put(TABLE, KEY, DbmKey.class)
    .put(TABLE, FOREIGN_KEY, DbmForeignKey.class)
    .put(TABLE, CHECK, DbmCheck.class)
    .put(TABLE, TRIGGER, DbmTrigger.class)
    .put(SCHEMA, VIEW, DbmView.class)
    .put(VIEW, COLUMN, DbmColumn.class)
    .put(SCHEMA, ROUTINE, DbmGenericSingleRoutine.class)
    .put(ROUTINE, ARGUMENT, DbmArgument.class)
    .put(SCHEMA, SEQUENCE, DbmSequence.class)
    .build();

  public H2Model() {
    // The base model takes its allowed parent/child kinds from this meta-model, so the kinds it
    // will hold are fixed at construction.
    super(META_MODEL);
  }

  @Override
  public @NotNull Rdbms getRdbms() {
    // Dekaf's predefined H2 dialect constant, which identifies the dialect of this model.
    return H2db.RDBMS;
  }

  @Override
  public @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject object) {
    // Kind and object are ignored, so tables, columns and routines all share one casing.
    return CASING;
  }
}
