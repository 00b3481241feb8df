package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.vfs.SearchPath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Locale;

/**
 * The dialect of PostgreSQL: plain names fold to lower case, so a name with upper-case letters is quoted when its
 * case matters; byte literals are hex strings; the search path names the current schema.
 */
public class PostgresDialect extends GenericDialect {
  public static final PostgresDialect INSTANCE = new PostgresDialect();

  private PostgresDialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.POSTGRES;
  }

  @Override
  protected boolean needsQuoting(@NotNull String name, boolean caseSensitive) {
    return super.needsQuoting(name, caseSensitive) || caseSensitive && !name.equals(name.toLowerCase(Locale.ENGLISH));
  }

  @NotNull
  @Override
  public String getBinaryLiteralString(@NotNull byte[] bytes) {
    return "'\\x" + DialectUtils.toHexString(bytes) + "'::bytea";
  }

  @Nullable
  @Override
  public String sqlSetSearchPath(@NotNull SearchPath path) {
    ObjectPath current = path.getCurrent();
    if (current == null || current.kind != ObjectKind.SCHEMA) return null;
    return "set search_path = " + quoteIdentifier(current.getName(), false, true);
  }
}
