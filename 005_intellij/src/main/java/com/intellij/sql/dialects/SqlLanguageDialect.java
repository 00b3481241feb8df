// Host stand-in: a SQL dialect of the host's SQL support, as a language. It lies in this part because it names the
// part's database dialect.
package com.intellij.sql.dialects;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.lang.Language;

import org.jetbrains.annotations.NotNull;

public class SqlLanguageDialect extends Language {
  private final DatabaseDialect myDatabaseDialect;

  public SqlLanguageDialect(@NotNull String id, @NotNull DatabaseDialect databaseDialect) {
    super(id);
    myDatabaseDialect = databaseDialect;
  }

  @NotNull
  public DatabaseDialect getDatabaseDialect() {
    return myDatabaseDialect;
  }
}
