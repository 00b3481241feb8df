/*
 * A root whose only namespace family is its databases, with one database marked as current; the
 * current schema is read from that database. `getNamespaces` and `getDatabases` return the same
 * family. Schema lookups scan every database in family order.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModMultiDatabaseRoot;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbmMultiDatabaseRoot<D extends DbmDatabase, S extends DbmSchema> extends DbmRoot<D> implements BasicModMultiDatabaseRoot {

  protected final Family<D> myDatabases = Family.of(this, ObjectKind.DATABASE);
  private @Nullable D myCurrentDatabase;

  public DbmMultiDatabaseRoot(@NotNull DbmModel model) {
    super(model);
    // Registers the database family with the root, the same way other families are handed to
    // `assignFamilies`.
    assignFamilies(myDatabases);
  }

  @Override
  public @NotNull Family<D> getDatabases() {
    return myDatabases;
  }

  @Override
  public @NotNull Family<D> getNamespaces() {
    return myDatabases;
  }

  @Override
  public @NotNull Iterable<S> getAllSchemas() {
    return
      JBIterable.from(myDatabases)
      .flatten(database -> database.getSchemas())
      .transform(schema -> ((S)schema));
  }

  @Override
  public @Nullable DbmSchema findSchema(String name) {
    for (DbmDatabase database : myDatabases) {
      for (DbmSchema schema : database.getSchemas()) {
        // The first exact, case-sensitive match wins, so a same-named schema in a later database
        // is never returned. A `null` name matches nothing, and the method returns `null`.
        if (schema.getName().equals(name)) {
          return schema;
        }
      }
    }
    return null;
  }

  public @Nullable D getCurrentDatabase() {
    return myCurrentDatabase;
  }

  @Override
  public @Nullable D getCurrentNamespace() {
    return getCurrentDatabase();
  }

  public void setCurrentDatabase(@Nullable DbmDatabase currentDatabase) {
    // Setting the same database again returns before `modifying()` is called.
    if (myCurrentDatabase == currentDatabase) return;
    // Checked only when assertions are enabled; otherwise a database outside this family can be
    // set.
    assert currentDatabase == null || myDatabases.contains(currentDatabase);
    modifying();
    myCurrentDatabase = (D)currentDatabase;
  }

  @Override
  public void setCurrentNamespace(@Nullable DbmNamespace currentNamespace) {
    // A namespace that is not a database is ignored, and the current database keeps its value.
    if (currentNamespace == null || currentNamespace instanceof DbmDatabase)
      setCurrentDatabase((DbmDatabase)currentNamespace);
  }

  @Override
  public @Nullable S getCurrentSchema() {
    DbmDatabase db = getCurrentDatabase();
    // With no current database there is no current schema, even if schemas exist.
    if (db == null)
      return null;
    return (S)db.getCurrentSchema();
  }
}
