package com.intellij.database.dump.dbdump;

import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.DasUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Names of the elements a dump takes.
 */
public final class DbDumpUtil {
  private DbDumpUtil() {
  }

  /** The name a dump program knows the element by: schema.table for a table, a schema's name, a data source's database. */
  @Nullable
  public static String getNameOfElement(@NotNull DbElement element) {
    if (element instanceof DbDataSource) return getDatabaseName(element);
    if (element instanceof DbTable) {
      DasObject schema = DasUtil.getSchemaObject(element);
      return schema == element ? element.getName() : schema.getName() + "." + element.getName();
    }
    return element.getName();
  }

  /**
   * The database of the element: the database it lies in, else (where schemas are databases) its schema; for a
   * data source, the database or schema its connection works in.
   */
  @Nullable
  public static String getDatabaseName(@NotNull DbElement element) {
    if (element instanceof DbDataSource) {
      DasNamespace current = ((DbDataSource)element).getModel().getCurrentRootNamespace();
      return current == null ? null : current.getName();
    }
    String database = DasUtil.getCatalog(element);
    if (database != null) return database;
    DasObject schema = DasUtil.getSchemaObject(element);
    return schema.getKind() == ObjectKind.SCHEMA ? schema.getName() : null;
  }
}
