/*
 * Root of a single-database model that keeps one family of schemas. Schemas are also exposed as
 * its namespaces, and it tracks which schema is current. Namespace calls forward to the schema
 * ones, so both views share the same family and current value.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModSingleDatabaseRoot;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbmSingleDatabaseRoot<S extends DbmSchema>
  extends DbmRoot<S>
  implements BasicModSingleDatabaseRoot
{
  protected final Family<S> mySchemas = Family.of(this, ObjectKind.SCHEMA);
  @Nullable private S myCurrentSchema;

  public DbmSingleDatabaseRoot(@NotNull DbmModel model) {
    super(model);
    // Registers the schema family with the root so that it takes part in the root's family
    // handling.
    assignFamilies(mySchemas);
  }

  @NotNull
  @Override
  public Family<S> getSchemas() {
    return mySchemas;
  }

  @NotNull
  @Override
  public Family<S> getNamespaces() {
    return mySchemas;
  }

  @NotNull
  @Override
  public Iterable<S> getAllSchemas() {
    return mySchemas;
  }

  @Override
  public @Nullable DbmSchema findSchema(String name) {
    return getSchemas().get(name);
  }

  @Override
  @Nullable
  public S getCurrentSchema() {
    return myCurrentSchema;
  }

  @Override
  @Nullable
  public S getCurrentNamespace() {
    return getCurrentSchema();
  }

  public void setCurrentSchema(@Nullable DbmSchema schema) {
    // The check is by identity, so reselecting the same instance does not call modifying().
    if (myCurrentSchema == schema) return;
    modifying();
    // The schema must belong to this root's family; this is checked only when assertions are
    // enabled, and the unchecked cast below relies on it.
    assert schema == null || mySchemas.contains(schema);
    myCurrentSchema = (S)schema;
  }

  @Override
  public void setCurrentNamespace(@Nullable DbmNamespace namespace) {
    // A namespace that is not a DbmSchema is ignored without any error, while null clears the
    // current schema.
    if (namespace == null || namespace instanceof DbmSchema)
      setCurrentSchema((DbmSchema)namespace);
  }
}
