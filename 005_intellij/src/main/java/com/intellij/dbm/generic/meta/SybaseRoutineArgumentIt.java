/*
 * Converts records describing Sybase routine parameters into RoutineArgument records, filling one
 * reusable storage object per step. A null entry is skipped. The owning record's name becomes both
 * the routine name and its specific name, with no package. The entry named "Return Type" becomes a
 * RETURN argument and all others become IN. Default, comment, length, nullability, position, scale
 * and type are copied unchanged.
 */
package com.intellij.dbm.generic.meta;

import com.intellij.database.model.DasArgument;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public class SybaseRoutineArgumentIt extends ClosableIt.DelegateMutableIt<DatabaseMetaDataWrapper.TableColumn, DatabaseMetaDataWrapper.RoutineArgument> {
  private final DatabaseMetaDataWrapper.Schema mySchema;

  SybaseRoutineArgumentIt(@NotNull DatabaseMetaDataWrapper.Schema schema, Iterator<? extends DatabaseMetaDataWrapper.TableColumn> it) {
    super(it);
    mySchema = schema;
  }

  @NotNull
  @Override
  protected DatabaseMetaDataWrapper.RoutineArgument createStorage() {
    // The routine inside the storage gets a null package and an empty name. `calcValue` overwrites
    // both the name and the specific name for each entry.
    return new DatabaseMetaDataWrapper.RoutineArgument(new DatabaseMetaDataWrapper.Routine(mySchema, null, ""));
  }

  @Override
  protected DatabaseMetaDataWrapper.RoutineArgument calcValue(DatabaseMetaDataWrapper.TableColumn cur) {
    if (cur == null) {
      return skip();
    }
    DatabaseMetaDataWrapper.RoutineArgument res = getStorageToFill();
    res.routine.specificName = res.routine.name = cur.table.name;
    res.routine.pkg = null;

    res.name = cur.name;
    // The comparison is exact and case-sensitive, so any other spelling is treated as an IN
    // argument.
    if ("Return Type".equals(res.name)) {
      res.direction = DasArgument.Direction.RETURN;
    }
    else {
      res.direction = DasArgument.Direction.IN;
    }
    res.def = cur.def;
    res.comment = cur.comment;
    res.length = cur.length;
    res.nullable = cur.nullable;
    res.position = cur.position;
    res.scale = cur.scale;
    res.type = cur.type;
    res.typeName = cur.typeName;
    return res;
  }
}
