/*
 * Specializes the model to a root that holds several databases, each with schemas. `createRoot`
 * builds a `DbmMultiDatabaseRoot` bound to this model, and the database and schema accessors
 * delegate to that root.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.MetaModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DbmMultiDatabaseModel<@NotNull D extends DbmDatabase, S extends DbmSchema> extends DbmModel<DbmMultiDatabaseRoot<D, S>, D> {

  public DbmMultiDatabaseModel(@NotNull MetaModel<DbmObject> meta) {
    super(meta);
  }

  @Override
  protected DbmMultiDatabaseRoot<D, S> createRoot() {
    // Called from the `DbmModel` constructor, before fields of this class are initialized.
    return new DbmMultiDatabaseRoot<>(this);
  }

  public @NotNull Family<D> databases() {
    return getRoot().getDatabases();
  }

  public @Nullable D getCurrentDatabase() {
    return getRoot().getCurrentDatabase();
  }

  public void setCurrentDatabase(@Nullable DbmDatabase database) {
    getRoot().setCurrentDatabase(database);
  }

  @Override
  public @Nullable S getCurrentSchema() {
    return getRoot().getCurrentSchema();
  }
}
