/*
 * Extends the base schema with families for alias types and table types, plus one checksum per
 * family saved as a state property. The checksum setters return early on an unchanged value, and
 * otherwise call modifying() before writing. Id lookups and id changes go to the owning
 * MsDatabase, which resolves ids for its schemas.
 */
package com.intellij.dbm.mssql;

import com.intellij.dbm.common.DbmDatabase;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.StateProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ObjectKind.ALIAS_TYPE;
import static com.intellij.database.model.ObjectKind.TABLE_TYPE;

public class MsSchema extends DbmSchema {
  final @NotNull Family<MsAliasType> myAliasTypes = Family.of(this, ALIAS_TYPE);
  final @NotNull Family<MsTableType> myTableTypes = Family.of(this, TABLE_TYPE);

  @StateProperty
  public long myAliasTypesCheckSum;
  @StateProperty
  public long myTableTypesCheckSum;

  public MsSchema(@NotNull DbmDatabase database, @Nullable String name) {
    super(database, name);
    // Both new family fields are already set here, because field initializers run right after
    // super returns.
    assignFamilies(myAliasTypes, myTableTypes, myTables, myViews, myRoutines, mySynonyms);
  }

  public @NotNull MsDatabase getDatabase() {
    //noinspection ConstantConditions
    return (MsDatabase)myDatabase;
  }

  public @NotNull Family<MsAliasType> getAliasTypes() {
    //noinspection ConstantConditions
    return myAliasTypes;
  }

  public @NotNull Family<MsTableType> getTableTypes() {
    //noinspection ConstantConditions
    return myTableTypes;
  }

  public long getAliasTypesCheckSum() {
    return myAliasTypesCheckSum;
  }

  public void setAliasTypesCheckSum(long value) {
    if (myAliasTypesCheckSum == value) return;
    modifying();
    myAliasTypesCheckSum = value;
  }

  public long getTableTypesCheckSum() {
    return myTableTypesCheckSum;
  }

  public void setTableTypesCheckSum(long value) {
    if (myTableTypesCheckSum == value) return;
    modifying();
    myTableTypesCheckSum = value;
  }

  /**
   * The raw cast narrows the element type. It holds because META_MODEL registers MsRegularRoutine
   * for ROUTINE under SCHEMA.
   */
  @Override
  public @NotNull Family<MsRegularRoutine> getRoutines() {
    //noinspection ConstantConditions
    return (Family)myRoutines;
  }

  @Override
  protected void justObjectIdChanged(DbmObject object, long oldId, long newId) {
    getDatabase().justObjectIdChanged(object, oldId, newId);
  }

  /**
   * Returns null when the database has no object with this id, when the object sits in another
   * schema, or when it is not an instance of objectClass. For example, asking for MsTableType with
   * the id of a table gives null.
   */
  @SuppressWarnings("unchecked")
  public <T> @Nullable T getObjectById(@NotNull Class<T> objectClass, long id) {
    DbmObject object = getDatabase().getObjectById(id);
    if (object == null) return null;
    if (object.getSchema() != this) return null;
    return objectClass.isAssignableFrom(object.getClass()) ? (T)object : null;
  }
}
