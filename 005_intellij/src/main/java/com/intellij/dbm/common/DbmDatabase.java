package com.intellij.dbm.common;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModDatabase;
import com.intellij.database.util.Casing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A database of a multi-database model: a namespace holding schemas, one of which may be the current one.
 */
public class DbmDatabase extends DbmNamespace implements BasicModDatabase {
  @NotNull
  private final DbmRoot myRoot;

  protected final Family<? extends DbmSchema> mySchemas = Family.of(this, ObjectKind.SCHEMA);

  @Nullable
  private DbmSchema myCurrentSchema;

  public DbmDatabase(@NotNull DbmRoot root, @Nullable String name) {
    super(root, name);
    myRoot = root;
    assignFamilies(mySchemas);
  }

  @NotNull
  @Override
  public final ObjectKind getKind() {
    return ObjectKind.DATABASE;
  }

  @NotNull
  @Override
  public DbmObject getDbParent() {
    return myRoot;
  }

  @NotNull
  public DbmRoot getRoot() {
    return myRoot;
  }

  @NotNull
  @Override
  public Family<? extends DbmSchema> getSchemas() {
    return mySchemas;
  }

  @SuppressWarnings("unchecked")
  @NotNull
  @Override
  public Family<? extends DbmDatabase> getParentFamily() {
    return (Family<? extends DbmDatabase>)super.getParentFamily();
  }

  @Nullable
  public DbmSchema getCurrentSchema() {
    return myCurrentSchema;
  }

  public void setCurrentSchema(@Nullable DbmSchema schema) {
    if (myCurrentSchema == schema) return;
    assert schema == null || mySchemas.contains(schema);
    modifying();
    myCurrentSchema = schema;
  }

  @Override
  public boolean isCurrent() {
    return myRoot.getCurrentNamespace() == this;
  }

  @Override
  public void setCurrent(boolean current) {
    if (current) myRoot.setCurrentNamespace(this);
    else if (isCurrent()) myRoot.setCurrentNamespace(null);
  }

  /**
   * A database is not in a schema, so its id is kept without telling any schema.
   */
  @Override
  public void setObjectId(long newObjectId) {
    if (myObjectId == newObjectId) return;
    modifying();
    myObjectId = newObjectId;
  }

  /**
   * The model's casing for the kind; asked without a context, so that the model does not come back here.
   */
  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    return model.getCasing(kind, null);
  }

  public boolean catalogNamesAreEqual(@NotNull String nameA, @NotNull String nameB) {
    return getCasing(ObjectKind.DATABASE, null).plain.sensitive ? nameA.equals(nameB) : nameA.equalsIgnoreCase(nameB);
  }
}
