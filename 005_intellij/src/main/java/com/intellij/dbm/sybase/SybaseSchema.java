/*
 * Models a Sybase schema that adds a procedure-group family to the sequences, tables, views and
 * routines, and passes object-id changes up to its owning database. Lookups by id go through the
 * database, then keep only objects that belong to this schema and have the requested class. Both
 * getters throw IllegalStateException instead of returning null.
 */
package com.intellij.dbm.sybase;

import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmDatabase;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.Family;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SybaseSchema extends DbmSchema {
  /**
   * Procedure groups are registered under ObjectKind.PACKAGE, with this schema as owner.
   */
  final Family<SybaseProcedureGroup> myProcedureGroups = Family.of(this, ObjectKind.PACKAGE);

  public SybaseSchema(@NotNull DbmDatabase database, @Nullable String name) {
    super(database, name);
    // Field initializers run after super returns, so myProcedureGroups is already set when all
    // five families are handed to the base class here.
    assignFamilies(mySequences, myTables, myViews, myProcedureGroups, myRoutines);
  }

  @NotNull
  public SybaseDatabase getDatabase() {
    // Narrows the base-class field, so a database of another type fails here with
    // ClassCastException.
    SybaseDatabase myDatabase = (SybaseDatabase)this.myDatabase;
    if (myDatabase == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/sybase/SybaseSchema", "getDatabase"));
    }
    return myDatabase;
  }

  @Override
  @NotNull
  public Family<SybaseFunction> getRoutines() {
    // Returned as the raw family, so the element type SybaseFunction is not checked at runtime.
    Family myRoutines = this.myRoutines;
    if (myRoutines == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/sybase/SybaseSchema", "getRoutines"));
    }
    return myRoutines;
  }

  @NotNull
  public Family<SybaseProcedureGroup> getProcedureGroups() {
    Family myProcedureGroups = this.myProcedureGroups;
    if (myProcedureGroups == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/dbm/sybase/SybaseSchema", "getProcedureGroups"));
    }
    return myProcedureGroups;
  }

  @Override
  protected void justObjectIdChanged(DbmObject object, long oldId, long newId) {
    // Delegates to the same database whose id lookup getObjectById uses.
    getDatabase().justObjectIdChanged(object, oldId, newId);
  }

  @Nullable
  public <T> T getObjectById(@NotNull Class<T> objectClass, long id) {
    if (objectClass == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
                                                       "objectClass", "com/intellij/dbm/sybase/SybaseSchema", "getObjectById"));
    }
    // Ids are resolved database-wide, so the result is filtered twice: an object from another
    // schema gives null, and so does one that is neither objectClass nor a subclass of it.
    DbmObject object = getDatabase().getObjectById(id);
    if (object == null) return null;
    if (object.getSchema() != this) return null;
    return objectClass.isAssignableFrom(object.getClass()) ? (T)object : null;
  }
}
