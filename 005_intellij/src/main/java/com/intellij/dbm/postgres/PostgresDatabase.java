/*
 * Models a database whose schema family is exposed typed as PostgresSchema; the cast in getSchemas
 * only retypes the inherited family and checks none of its elements.
 */
package com.intellij.dbm.postgres;

import com.intellij.dbm.common.DbmDatabase;
import com.intellij.dbm.common.DbmRoot;
import com.intellij.dbm.common.Family;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A database of a server of the POSTGRES kind.
 */
public class PostgresDatabase extends DbmDatabase {
  public PostgresDatabase(@NotNull DbmRoot root, @Nullable String name) {
    super(root, name);
  }

  @SuppressWarnings("unchecked")
  @NotNull
  @Override
  public Family<PostgresSchema> getSchemas() {
    return (Family)mySchemas;
  }
}
