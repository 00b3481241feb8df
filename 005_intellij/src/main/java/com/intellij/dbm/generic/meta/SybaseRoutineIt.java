/*
 * Turns each table from a wrapped table iterator into a function routine of the given schema,
 * copying the table's name and comment; null tables are skipped.
 */
package com.intellij.dbm.generic.meta;

import com.intellij.database.model.DasRoutine;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public class SybaseRoutineIt extends ClosableIt.DelegateMutableIt<DatabaseMetaDataWrapper.Table,DatabaseMetaDataWrapper.Routine> {
  private final DatabaseMetaDataWrapper.Schema mySchema;

  SybaseRoutineIt(@NotNull DatabaseMetaDataWrapper.Schema schema, Iterator<? extends DatabaseMetaDataWrapper.Table> tablesIt) {
    super(tablesIt);

    mySchema = schema;
  }

  @NotNull
  @Override
  protected DatabaseMetaDataWrapper.Routine createStorage() {
    return new DatabaseMetaDataWrapper.Routine(mySchema, null, "");
  }

  /**
   * True unless the type is exactly SYSTEM TABLE; a system table passes only when its name starts
   * with sys.
   */
  public static boolean isSybTableName(String tableName, String type) {
    return !"SYSTEM TABLE".equals(type) || tableName.startsWith("sys");
  }

  @Override
  protected DatabaseMetaDataWrapper.Routine calcValue(DatabaseMetaDataWrapper.Table cur) {
    if (cur == null) {
      return skip();
    }
    DatabaseMetaDataWrapper.Routine res = getStorageToFill();

    // The table name also serves as the specific name, so each table yields one routine.
    res.name = cur.name;
    res.specificName = cur.name;

    res.kind = DasRoutine.Kind.FUNCTION;
    res.comment = cur.comment;

    return res;
  }
}
