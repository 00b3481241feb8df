/*
 * Models one Sybase database with its collation, a naming case-sensitivity flag and an index of
 * its objects by numeric id. Objects report id changes through justObjectIdChanged, which keeps
 * the index in step, and the id lookups and allObjectIds read that index. The setters call
 * modifying only when the value actually changes.
 */
package com.intellij.dbm.sybase;

import com.intellij.dbm.common.DbmDatabase;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmRoot;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.StateProperty;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ConcurrentLongObjectMap;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SybaseDatabase extends DbmDatabase {
  /**
   * Concurrent map from object id to object; id 0 is never stored because justObjectIdChanged
   * skips it.
   */
  private final ConcurrentLongObjectMap<DbmObject> myObjectsById = ContainerUtil.createConcurrentLongObjectMap();

  @StateProperty
  @Nullable
  public String myCollation;

  private transient boolean myNamingCaseSensitive;

  public SybaseDatabase(@NotNull DbmRoot root, @Nullable String name) {
    super(root, name);
  }

  @Override
  @NotNull
  public Family<SybaseSchema> getSchemas() {
    return (Family)this.mySchemas;
  }

  void justObjectIdChanged(DbmObject object, long oldId, long newId) {
    if (oldId != 0L) {
      // The two-argument remove drops the entry only while it still maps to this object, so an
      // entry that another object now holds under oldId stays.
      this.myObjectsById.remove(oldId, object);
    }

    if (newId != 0L) {
      this.myObjectsById.put(newId, object);
    }
  }

  @Nullable
  public DbmObject getObjectById(long id) {
    return (DbmObject)this.myObjectsById.get(id);
  }

  @Nullable
  public <T> T getObjectById(@NotNull Class<T> objectClass, long id) {
    DbmObject object = this.getObjectById(id);
    if (object == null) {
      return null;
    } else {
      // Returns null rather than throwing when the stored object is not of the requested class.
      return objectClass.isAssignableFrom(object.getClass()) ? (T) object : null;
    }
  }

  @NotNull
  long[] allObjectIds() {
    return this.myObjectsById.keys();
  }

  public boolean isNamingCaseSensitive() {
    return this.myNamingCaseSensitive;
  }

  public void setNamingCaseSensitive(boolean caseSensitive) {
    if (this.myNamingCaseSensitive != caseSensitive) {
      this.modifying();
      this.myNamingCaseSensitive = caseSensitive;
    }
  }

  @Nullable
  public String getCollation() {
    return this.myCollation;
  }

  public void setCollation(@Nullable String collation) {
    // Names that differ only in case count as equal, so setting "Latin1" over "latin1" neither
    // calls modifying nor replaces the value.
    if (!StringUtil.equalsIgnoreCase(this.myCollation, collation)) {
      this.modifying();
      this.myCollation = collation;
    }
  }
}
