/*
 * Describes the Oracle database model. A static meta-model fixes which object kinds may sit under
 * which parent kind and which class builds each one, and the constructor hands it to the
 * single-database base model. The model reports Oracle as its RDBMS and answers every casing query
 * with one shared casing, whatever the kind or context.
 */
package com.intellij.dbm.oracle;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmCheck;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmInnerRoutine;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSingleDatabaseModel;
import com.intellij.dbm.common.DbmSingleRoutine;
import com.intellij.dbm.common.DbmSynonym;
import com.intellij.dbm.common.DbmTrigger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Oracle;
import org.jetbrains.dekaf.Rdbms;

import static com.intellij.database.model.ObjectKind.*;

/**
 * Each put(parent, child, class) allows children of that kind under the parent kind, and schemas
 * are the only kind under ROOT. Routines placed directly in a schema are DbmSingleRoutine, while
 * routines inside object types and packages are DbmInnerRoutine. ARGUMENT is registered once,
 * under the ROUTINE kind. Views reuse OraColumn and DbmTrigger but get no index, key, foreign key
 * or check entries.
 */
public class OraModel extends DbmSingleDatabaseModel<OraSchema> {
  // @formatter:off
  public static final MetaModel<DbmObject> META_MODEL = MetaModel.<DbmObject>builder()
    .put(ROOT,     SCHEMA,              OraSchema.class)



    .put(SCHEMA,   TABLE,               OraTable.class)
    .put(SCHEMA,   VIEW,                OraView.class)
    .put(SCHEMA,   MAT_VIEW,            OraMatView.class)
    .put(SCHEMA,   ROUTINE,             DbmSingleRoutine.class)
    .put(SCHEMA,   SEQUENCE,            OraSequence.class)
    .put(SCHEMA,   SYNONYM,             DbmSynonym.class)
    .put(SCHEMA,   OBJECT_TYPE,         OraObjectType.class)
    .put(SCHEMA,   COLLECTION_TYPE,     OraCollectionType.class)
    .put(SCHEMA,   PACKAGE,             OraPackage.class)

    .put(TABLE,    COLUMN,              OraColumn.class)


    .put(TABLE,     INDEX,              DbmIndex.class)
    .put(TABLE,     KEY,                OraKey.class)
    .put(TABLE,     FOREIGN_KEY,        OraForeignKey.class)
    .put(TABLE,     CHECK,              DbmCheck.class)
    .put(TABLE,     TRIGGER,            DbmTrigger.class)

    .put(VIEW,      COLUMN,             OraColumn.class)
    .put(VIEW,      TRIGGER,            DbmTrigger.class)

    .put(OBJECT_TYPE,      BODY,        OraBody.class)
    .put(OBJECT_TYPE,      OBJECT_ATTRIBUTE,        OraModuleAttribute.class)
    .put(OBJECT_TYPE,      ROUTINE,    DbmInnerRoutine.class)
    .put(PACKAGE,   BODY,               OraBody.class)
    .put(PACKAGE,   ROUTINE,            DbmInnerRoutine.class)
    .put(ROUTINE,   ARGUMENT,           DbmArgument.class)
    .build();
  // @formatter:on


  public OraModel() {
    // Every OraModel receives the same static META_MODEL, so all instances share one set of
    // parent-child kind rules.
    super(META_MODEL);
  }

  @Override
  @NotNull
  public Rdbms getRdbms() {
    return Oracle.RDBMS;
  }

  @Override
  @NotNull
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    // Returns ORACLE_CASING for every kind and context, so both arguments are ignored.
    return ORACLE_CASING;
  }

  /**
   * Built once from Case.UPPER and Case.EXACT; being static, this one instance is returned by
   * every OraModel.
   */
  final static Casing ORACLE_CASING = Casing.create(Case.UPPER, Case.EXACT);
}
