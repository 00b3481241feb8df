package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.vfs.SearchPath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The dialect of MariaDB and of the server it comes from: names are quoted in back quotes, and a schema is a database
 * that "use" makes current.
 */
public class MysqlDialect extends GenericDialect {
  public static final MysqlDialect INSTANCE = new MysqlDialect();

  private MysqlDialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.MYSQL;
  }

  @Override
  protected char getQuoteChar() {
    return '`';
  }

  @Nullable
  @Override
  public String sqlSetSearchPath(@NotNull SearchPath path) {
    ObjectPath current = path.getCurrent();
    if (current == null || current.kind != ObjectKind.SCHEMA) return null;
    return "use " + quoteIdentifier(current.getName(), false, true);
  }
}
