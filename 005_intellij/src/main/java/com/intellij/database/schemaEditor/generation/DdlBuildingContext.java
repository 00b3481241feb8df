package com.intellij.database.schemaEditor.generation;

import com.intellij.database.dialects.DatabaseDialect;

import org.jetbrains.annotations.NotNull;

/**
 * What DDL is made for: the dialect of the server it will run on.
 */
public final class DdlBuildingContext {
  @NotNull private final DatabaseDialect myDialect;

  public DdlBuildingContext(@NotNull DatabaseDialect dialect) {
    myDialect = dialect;
  }

  @NotNull
  public DatabaseDialect getDialect() {
    return myDialect;
  }
}
