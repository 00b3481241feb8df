package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.DataType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL dialect of a database server.
 */
public interface DatabaseDialect {
  @Nullable
  String quoteIdentifier(@Nullable String name, boolean force, boolean caseSensitive);

  @NotNull
  DatabaseFamilyId getFamilyId();

  /** The name of the type as the dialect writes it. */
  @NotNull
  default String getTypeName(@NotNull DataType dataType) {
    return dataType.getSpecification();
  }

  /** A literal of the bytes: X'0A1B' in standard SQL. */
  @NotNull
  default String getBinaryLiteralString(@NotNull byte[] bytes) {
    return "X'" + DialectUtils.toHexString(bytes) + "'";
  }
}
