/*
 * Model holding a single database root whose schemas are reached directly through schemas() and
 * the current-schema accessors. It also keeps an id-to-object index that stays current only when
 * objects report id changes through justObjectIdChanged.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.MetaModel;
import com.intellij.util.containers.ConcurrentLongObjectMap;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DbmSingleDatabaseModel<S extends DbmSchema>
  extends DbmModel<DbmSingleDatabaseRoot<S>, S>
{
  public DbmSingleDatabaseModel(@NotNull MetaModel<DbmObject> meta) {
    super(meta);
  }

  @Override
  protected DbmSingleDatabaseRoot<S> createRoot() {
    return new DbmSingleDatabaseRoot<S>(this);
  }

  public @NotNull Family<S> schemas() {
    return getRoot().getSchemas();
  }

  @Override
  public @Nullable S getCurrentSchema() {
    return getRoot().getCurrentSchema();
  }

  public void setCurrentSchema(@Nullable DbmSchema schema) {
    getRoot().setCurrentSchema(schema);
  }

  /**
   * Id 0 is never stored here, so it works as "no id".
   */
  private final ConcurrentLongObjectMap<DbmObject> myObjectsById = ContainerUtil.createConcurrentLongObjectMap();

  /**
   * The removal is conditional on the old id still mapping to this object, so a different object
   * already registered under oldId stays in place. Moving from 5 to 0 only removes 5, and moving
   * from 0 to 7 only adds 7.
   */
  public void justObjectIdChanged(DbmObject object, long oldId, long newId) {
    if (oldId != 0) myObjectsById.remove(oldId, object);
    if (newId != 0) myObjectsById.put(newId, object);
  }

  @Nullable
  public DbmObject getObjectById(long objectId) {
    return myObjectsById.get(objectId);
  }
}
